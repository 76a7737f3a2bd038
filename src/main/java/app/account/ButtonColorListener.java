/*
 * Recolors an alert dialog's buttons once the dialog is on screen. The negative and neutral
 * buttons get the darker primary color and the positive button gets the primary color, both read
 * from the activity's resources.
 */
package app.account;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import fr.tallatro.rdvsophro.MainActivity;
import fr.tallatro.rdvsophro.R;

public class ButtonColorListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final AlertDialog dialog;

    public ButtonColorListener(MainActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns the buttons only after the dialog is shown, which is why this runs
        // from onShow. The dialog must define all three buttons, because each result is used
        // without a check.
        final Button later = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        later.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        final Button cancel = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        cancel.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        final Button setting = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        setting.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
    }
}
