/*
 * Dialog button handler that logs the user out through the shared repository and finishes the
 * activity once logout reports success. A logout error is ignored, which leaves the activity open.
 */
package app.account;

import android.content.DialogInterface;

import fr.tallatro.rdvsophro.MainActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public FinishOnClickListener(MainActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SophroRepository.RepositoryHolder.instance.logout(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                activity.finish();
            }

            @Override
            public void onError(String message) { }
        });
    }
}
