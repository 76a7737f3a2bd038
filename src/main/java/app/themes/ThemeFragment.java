/*
 * Shows one Theme's name, description and picture in a page layout. The theme has to be handed in
 * with setTheme before the view is created. It lives only in a field, not in the arguments bundle,
 * so a fragment the framework rebuilds, or one never given a theme, shows the bare inflated
 * layout.
 */
package app.themes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.model.Theme;

public class ThemeFragment extends Fragment {
    public Theme theme;

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the marker interface makes attach fail with a
        // RuntimeException.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public ThemeFragment() {
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_theme, viewGroup, false);
        if (this.theme == null) {
            return view;
        }
        ((TextView) view.findViewById(R.id.titre)).setText(this.theme.getName());
        ((TextView) view.findViewById(R.id.description)).setText(this.theme.getDescription());
        ImageView imageView = view.findViewById(R.id.illustration);
        // Picasso shows the placeholder until the image at the theme's full path loads; no
        // callback is given.
        RequestCreator request = Picasso.get().load(this.theme.getFullPath());
        request.placeholder(R.drawable.logo_alpa);
        request.into(imageView, null);
        return view;
    }
}
