/*
 * Base activity that gives subclasses a full-screen loader overlay. createContentFrame adds an
 * id-bearing FrameLayout on top of the content, showRootFragment puts the activity's single
 * LoaderFragment into it, and removeRootFragment takes it out. createContentFrame must run after
 * setContentView and before showRootFragment, which reads the frame's id.
 */
package fr.tallatro.rdvsophro;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.account.LoaderFragment;

public class SophroActivity extends AppCompatActivity {
    
    /**
     * One loader instance per activity, reused by every show and remove.
     */
    public LoaderFragment rootFragment = new LoaderFragment();
    public FrameLayout contentFrame;
    
    public void showRootFragment() {
        FragmentTransaction ft;
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(contentFrame.getId(), rootFragment);
        // commit is asynchronous and throws if the activity state has already been saved.
        ft.commit();
    }

    public void removeRootFragment() {
        // Any exception from building or committing the removal is swallowed, so a late call does
        // nothing instead of crashing.
        try {
            FragmentTransaction ft;
            ft = getSupportFragmentManager().beginTransaction();
            ft.remove(rootFragment);
            ft.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void createContentFrame() {
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentFrame = new FrameLayout(this);
        // A generated unique id is required, because fragment transactions target containers by
        // id.
        contentFrame.setId(View.generateViewId());
        // addContentView places the frame after the existing content, so the loader draws on top
        // of it.
        addContentView(contentFrame,parms);
    }
}
