/*
 * Shows a dialog offering a short video in exchange for free downloads or shares. initViews parses
 * the reward count from VideoLikeManager.rewardCountText and puts it in the message. Tapping watch
 * reports 0 to the listener given to setListener and then closes; cancel only closes. The listener
 * is cleared on every dismiss, so it fires at most once for each setListener call.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ralraro.sad30secstatus.statussong.R;

public class VipDialog extends BaseDialog {
    private ResultCallback listener = null;
    private int rewardCount;
    private int placeholderRes = -1;

    public VipDialog(Context context) {
        super(context);
    }

    private void onWatchClicked(View v) {
        if (listener != null) {
            listener.onResult(0);
        }
        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    @Override
    public void initViews() {
        String rewardCountStr = VideoLikeManager.rewardCountText;

        // If the text is not a number, or is null, the exception is caught and rewardCount keeps
        // its previous value, 0 for a new dialog. The message then shows that value.
        try {
            // Convert the String to int
            rewardCount = Integer.parseInt(rewardCountStr);
            String sss = "reward_video" + rewardCount;
        } catch (NumberFormatException nfe) {
            // This is where you handle the error
            System.out.println("Could not parse " + nfe);
        }


        TextView textView = findViewById(R.id.watchtext);
        textView.setText("Watch a short video to download or share " + rewardCount + " Video Status for free");
        ImageView cover = findViewById(R.id.cover);


        findViewById(R.id.watchVideo).setOnClickListener(this::onWatchClicked);
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
        if (cover != null) {
            // Any exception from setting the image is printed and swallowed, so initViews still
            // finishes with both click listeners already set above.
            try {
                cover.setImageResource(placeholderRes);
                cover.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip;
    }

    @Override
    public void dismiss() {
        // Clearing the listener first means the dialog no longer holds the caller's callback once
        // it is closed.
        listener = null;
        super.dismiss();
    }

    /**
     * Returns this so the call can be chained after the constructor, before the dialog is shown.
     */
    public VipDialog setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }
}
