package app.account;

import android.content.DialogInterface;
import android.widget.Button;

import c.b.k.l_2;

import fr.tallatro.rdvsophro.MainActivity;
import fr.tallatro.rdvsophro.R;

public class ButtonColorListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final l_2 dialog;

    public ButtonColorListener(MainActivity activity, l_2 dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Negative and neutral buttons get colorPrimaryDark and the positive one gets colorPrimary;
     * each lookup must return a button, or setTextColor throws.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        final Button later = dialog.a(DialogInterface.BUTTON_NEGATIVE);
        later.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        final Button cancel = dialog.a(DialogInterface.BUTTON_NEUTRAL);
        cancel.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        final Button setting = dialog.a(DialogInterface.BUTTON_POSITIVE);
        setting.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }
}
