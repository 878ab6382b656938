/*
 * Checks ReplaceUtil.replaceUrl, which swaps each replaceInfo's target text for its value, in two
 * uses: filling placeholders and removing a path.
 */
package com.zenvafen.app.utils;

import org.junit.Test;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class ReplaceUtilTest {

    /** The home screens fill a web app's placeholders; PushManager drops the OA host's path for the socket. */
    @Test
    public void fillsPlaceholdersAndDropsTheHostPath() throws Exception {
        String url = ReplaceUtil.replaceUrl("http://h/app?a={account}&p={password}&u={userId}", Arrays.asList(
                new ReplaceUtil.replaceInfo("{account}", "zhangsan"),
                new ReplaceUtil.replaceInfo("{password}", "Zhang2020"),
                new ReplaceUtil.replaceInfo("{userId}", "u1001")));
        assertEquals("http://h/app?a=zhangsan&p=Zhang2020&u=u1001", url);
        String host = "http://127.0.0.1:8080/oa/";
        String socket = ReplaceUtil.replaceUrl(host, Collections.singletonList(new ReplaceUtil.replaceInfo(new URL(host).getPath(), "")));
        assertEquals("http://127.0.0.1:8080", socket);
    }
}
