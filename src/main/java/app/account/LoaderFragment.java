/*
 * Fragment that shows only the loader layout. The layout is inflated without attaching it to the
 * container because the fragment manager adds the returned view itself.
 */
package app.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fr.tallatro.rdvsophro.R;

public class LoaderFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loader, container, false);
    }
}
