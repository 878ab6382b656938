// Stand-in for ijkplayer's example video screen (the native player is not rebuilt): shows the stream's title and
// address without playing it.
package tv.danmaku.ijk.media.example.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {
    public static void intentTo(Context context, String videoPath, String videoTitle) {
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("videoPath", videoPath).putExtra("videoTitle", videoTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("videoTitle");
        if (title != null) setTitle(title);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("videoPath"));
        setContentView(text);
    }
}
