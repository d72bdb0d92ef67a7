// Stand-in for Jiguang IMUI's message list view (cn.jiguang.imui), which no registry serves:
// a ListView that keeps the newest message (the adapter's last item) at the bottom.
package cn.jiguang.imui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MessageList extends ListView {

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDivider(null);
        setStackFromBottom(true);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
    }

    public void setAdapter(MsgListAdapter<?> adapter) {
        super.setAdapter(adapter);
        adapter.setMessageList(this);
    }

    /**
     * A position outside the list (the chat screen passes -1000) scrolls to the newest message.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (position < 0 || position >= count) {
            position = count - 1;
        }
        super.smoothScrollToPosition(position);
    }

    void scrollToNewest() {
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }
}
