/*
 * Shows the live course's chat lines in a plain list and sends the user's typed messages over the
 * shared socket. Socket listeners are attached when the view is created and removed when it is
 * destroyed. They fire on the socket's own thread, so each incoming line is moved to the UI thread
 * before it is added.
 */
package com.zenvafen.app.activity.smartgorge.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvafen.app.R;
import com.zenvafen.app.activity.smartgorge.SingleSocket;
import com.zenvafen.app.fragment.base.BaseFragment;

import org.json.JSONObject;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Live course chat: lists the room's messages, joins and leaves, and sends the user's own messages.
 */
public class MsgFragment extends BaseFragment {
    private static final String NAME = "name", NUM_USERS = "numUsers";

    private Socket socket;
    private ArrayAdapter<String> adapter;
    private ListView lvMsg;

    /**
     * The arguments carry the user's display name, which labels the user's own messages, and the
     * online count, which is shown as the first line.
     */
    public static MsgFragment newInstance(String name, int numUsers) {
        Bundle args = new Bundle();
        args.putString(NAME, name);
        args.putInt(NUM_USERS, numUsers);
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvMsg = view.findViewById(R.id.lv_msg);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        lvMsg.setAdapter(adapter);
        add("当前在线人数：" + getArguments().getInt(NUM_USERS));
        EditText etMsg = view.findViewById(R.id.et_msg);
        // Blank or whitespace-only input is ignored. The user's own message is added to the list
        // right after it is emitted, labelled with the name argument.
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String msg = etMsg.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) return;
            etMsg.setText("");
            socket.emit("new message", msg);
            add(getArguments().getString(NAME) + "：" + msg);
        });
        // Listeners are attached only after the adapter exists, since each event adds a line to
        // it.
        socket = SingleSocket.getInstance().getSocket();
        socket.on("new message", onNewMessage).on("user joined", onUserJoined).on("user left", onUserLeft);
    }

    /**
     * Kept as fields so that off() in onDestroyView gets the same instances that on() registered;
     * new lambdas there would not match. For a new message with username "amy" and message "hi",
     * the line reads "amy：hi".
     */
    private final Emitter.Listener onNewMessage = args -> post(args, "%s：%s", "message");
    private final Emitter.Listener onUserJoined = args -> post(args, "%s 进入直播间", null);
    private final Emitter.Listener onUserLeft = args -> post(args, "%s 离开直播间", null);

    private void post(Object[] args, String format, String key) {
        JSONObject data = (JSONObject) args[0];
        // For joins and leaves, key is null, so an empty second argument is passed and ignored by
        // the format's single %s.
        String text = String.format(format, data.optString("username"), key == null ? "" : data.optString(key));
        // Skipped once the fragment is detached. The adapter check drops lines that arrive after
        // onDestroyView has nulled it.
        if (getActivity() != null) getActivity().runOnUiThread(() -> {
            if (adapter != null) add(text);
        });
    }

    private void add(String text) {
        adapter.add(text);
        // Scrolls to the newest line. The count is at least one here, since a line was just added.
        lvMsg.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onDestroyView() {
        socket.off("new message", onNewMessage).off("user joined", onUserJoined).off("user left", onUserLeft);
        // Nulled after the listeners are removed, so any UI runnable that was already posted sees
        // null and skips its line.
        adapter = null;
        super.onDestroyView();
    }
}
