// Replacement of DSBridge's CompletionHandler: answers an asynchronous call from the page.
package wendu.dsbridge;

/**
 * Only complete(T) here; DSBridge also has complete() and setProgressData.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
