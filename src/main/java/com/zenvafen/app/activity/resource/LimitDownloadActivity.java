/*
 * Queues one HTTP request for each DownloadInfo passed in the intent, on a private client whose
 * dispatcher runs at most MAX_RUNNING at once while the rest wait. Each DownloadCallback runs on a
 * worker thread and writes the body to a uniquely named file. It reports progress through show,
 * which moves the update onto the UI thread and refreshes only that row. percents and states are
 * indexed like infos and sized once, so the list must not change after creation. onDestroy cancels
 * every call, whether running or queued.
 */
package com.zenvafen.app.activity.resource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.download.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the chosen files, at most three at a time, into the app's Download/YZSchool folder and
 * shows each file's progress. Leaving the screen cancels what is still running.
 */
public class LimitDownloadActivity extends AbsButterKnifeActivity {

    private static final String KEY_DOWNLOAD_LIST = "downloadList";
    /**
     * Used for both the total and the per-host limit, so three downloads run together even when
     * every file comes from one host.
     */
    private static final int MAX_RUNNING = 3;

    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;

    /**
     * Index-aligned with percents and states; the index handed to each callback is also its row in
     * the list.
     */
    private List<DownloadInfo> infos;
    private int[] percents;
    private String[] states;
    /**
     * Every call is kept so onDestroy can cancel the ones still queued or running.
     */
    private final List<Call> calls = new ArrayList<>();
    private final RecyclerView.Adapter<DownloadHolder> adapter = new RecyclerView.Adapter<DownloadHolder>() {
        @Override
        public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DownloadHolder(getLayoutInflater().inflate(R.layout.item_limit_download, parent, false));
        }

        @Override
        public void onBindViewHolder(DownloadHolder holder, int position) {
            holder.tvName.setText(infos.get(position).getFileName());
            holder.tvState.setText(states[position]);
            holder.progressBar.setProgress(percents[position]);
        }

        @Override
        public int getItemCount() {
            return infos.size();
        }
    };

    static class DownloadHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvState;
        ProgressBar progressBar;

        DownloadHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvState = itemView.findViewById(R.id.tvState);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    public static void start(Context context, ArrayList<DownloadInfo> downloadList) {
        context.startActivity(new Intent(context, LimitDownloadActivity.class).putExtra(KEY_DOWNLOAD_LIST, downloadList));
    }

    @Override
    protected int contentId() {
        return R.layout.activity_limit_download;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void mOnCreate(Bundle savedInstanceState) {
        mTopBar.setTitle("下载");
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // A missing extra gives an empty list, so the screen shows no rows and sends no requests.
        infos = (List<DownloadInfo>) getIntent().getSerializableExtra(KEY_DOWNLOAD_LIST);
        if (infos == null) {
            infos = new ArrayList<>();
        }
        // Sized from infos once; percents start at 0 and every state is set to waiting in the loop
        // below.
        percents = new int[infos.size()];
        states = new String[infos.size()];
        rvDownload.setLayoutManager(new LinearLayoutManager(this));
        rvDownload.setAdapter(adapter);

        // A dispatcher of its own keeps this limit from affecting, or being affected by, requests
        // made through other clients.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(MAX_RUNNING);
        dispatcher.setMaxRequestsPerHost(MAX_RUNNING);
        OkHttpClient client = new OkHttpClient.Builder().dispatcher(dispatcher).build();
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool");
        for (int i = 0; i < infos.size(); i++) {
            // Every row starts as waiting and changes only when its callback reports.
            states[i] = "等待下载";
            Call call = client.newCall(new Request.Builder().url(infos.get(i).getUrl()).build());
            calls.add(call);
            // The callback gets the loop index, which ties the response back to its row.
            call.enqueue(new DownloadCallback(i, dir));
        }
    }

    /**
     * Called from worker threads. The array writes and the notify both happen inside the posted
     * runnable, so the adapter only sees changes on the UI thread.
     */
    private void show(int index, int percent, String state) {
        runOnUiThread(() -> {
            percents[index] = percent;
            states[index] = state;
            adapter.notifyItemChanged(index);
        });
    }

    /**
     * Creates a new empty file in dir; an existing name gets "(1)", "(2)"... before its extension.
     */
    private static synchronized File newFile(File dir, String name) throws IOException {
        // Runs under the class lock, so concurrent downloads create the folder and pick their
        // names one at a time.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Example: "report.pdf" splits into "report" and ".pdf", so a copy becomes
        // "report(1).pdf". A name starting with its only dot, such as ".hidden", gives dot 0, so
        // the whole name is the base and the copy becomes ".hidden(1)".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File file = new File(dir, name);
        // createNewFile returns false when the name is taken, so the loop tries (1), (2) and so on
        // until it creates a free name; the file exists and is empty on return.
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file;
    }

    private class DownloadCallback implements Callback {
        private final int index;
        private final File dir;

        DownloadCallback(int index, File dir) {
            this.index = index;
            this.dir = dir;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Network errors and calls cancelled in onDestroy end up here, and the row is marked
            // failed with progress 0.
            show(index, 0, "下载失败");
        }

        @Override
        public void onResponse(Call call, Response response) {
            DownloadInfo info = infos.get(index);
            String name = info.getFileName();
            // Without a name from the info, the name is guessed from the url and the response
            // headers.
            if (TextUtils.isEmpty(name)) {
                name = URLUtil.guessFileName(info.getUrl(), response.header("Content-Disposition"), response.header("Content-Type"));
            }
            File file = null;
            // try-with-resources closes the body stream and the response on every path, including
            // the HTTP error thrown just below.
            try (Response r = response; InputStream in = r.body().byteStream()) {
                if (!r.isSuccessful()) {
                    throw new IOException("HTTP " + r.code());
                }
                // contentLength is -1 when the size is unknown. A digits-only fileSize from the
                // info is used instead; otherwise total stays non-positive and the percent reads 0
                // throughout.
                long total = r.body().contentLength();
                if (total <= 0 && info.getFileSize() != null && info.getFileSize().matches("\\d+")) {
                    total = Long.parseLong(info.getFileSize());
                }
                // Only the last part of the name is kept, so the file cannot leave the folder.
                file = newFile(dir, new File(name).getName());
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long sum = 0;
                    // shown starts at -1 so the first chunk always reports, even at 0%.
                    int len, shown = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        // Example: total 2000 and sum 500 give 25. min caps the value at 100 in
                        // case more bytes arrive than total promised.
                        int percent = total > 0 ? (int) Math.min(100, sum * 100 / total) : 0;
                        // An update is posted only when the whole percent changes, so a file sends
                        // at most about 101 updates instead of one per 8 KB chunk.
                        if (percent != shown) {
                            shown = percent;
                            show(index, percent, percent + "%");
                        }
                    }
                }
                // Reached only after the whole body is written and the output stream is closed.
                show(index, 100, "已保存到 " + file.getAbsolutePath());
            } catch (IOException e) {
                // The partly written or empty file is deleted so no truncated copy stays under its
                // name; file is still null if the error came before newFile.
                if (file != null) {
                    file.delete();
                }
                show(index, 0, "下载失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling covers queued and running calls alike; running ones fail into onFailure, and
        // calls that already finished are unaffected.
        for (Call call : calls) {
            call.cancel();
        }
        super.onDestroy();
    }
}
