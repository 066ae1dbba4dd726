package com.gartatia.pianpian.ui.widget.Dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.gartatia.pianpian.R;

/**
 * The share sheet: a bottom sheet listing the share channels. Tapping a channel reports it to the
 * listener and closes the sheet.
 */
public class ShareDialog extends BottomSheetDialog {

    public enum Channel {
        WECHAT, WCIRCLE, QQ, QZONE, WEIBO, CHANGTU, COPYLINK
    }

    public interface ChannelListener {
        void onChannelSelected(Channel channel);
    }

    private final ChannelListener listener;

    /**
     * Offers every channel, the long picture (长图) included.
     */
    public ShareDialog(Activity activity, View anchor, ChannelListener listener) {
        this(activity, anchor, listener, true);
    }

    /**
     * The anchor (which may be null) is not needed: the sheet opens at the bottom of the
     * activity's window.
     */
    public ShareDialog(Activity activity, View anchor, ChannelListener listener, boolean showLongPicture) {
        super(activity);
        this.listener = listener;
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        bindChannel(content, R.id.share_wechat, Channel.WECHAT);
        bindChannel(content, R.id.share_wcircle, Channel.WCIRCLE);
        bindChannel(content, R.id.share_qq, Channel.QQ);
        bindChannel(content, R.id.share_qzone, Channel.QZONE);
        bindChannel(content, R.id.share_weibo, Channel.WEIBO);
        bindChannel(content, R.id.share_changtu, Channel.CHANGTU);
        bindChannel(content, R.id.share_copylink, Channel.COPYLINK);
        if (!showLongPicture) {
            content.findViewById(R.id.share_changtu).setVisibility(View.GONE);
        }
        content.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
    }

    private void bindChannel(View content, int id, final Channel channel) {
        content.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onChannelSelected(channel);
                }
            }
        });
    }
}
