/*
 * Loads partners from the remote API and lists them vertically; tapping one opens its link with a
 * view intent. The request is queued in the constructor, before any view exists. Its success
 * callback sorts and stores the data, marks it loaded and builds the adapter. Whichever of the
 * callback and onCreateView runs second is the one that gives the list a non-null adapter:
 * onCreateView installs whatever adapter exists, possibly null, and the callback installs its new
 * one if the list is already made.
 */
package fr.tallatro.rdvsophro.ui.partners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.PartnersCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;
import app.partners.PartnerAdapter;

import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.model.Partner;

import java.util.ArrayList;
import java.util.Collections;

public class PartnersFragment extends Fragment implements PartnerAdapter.PartnerListener {

    /**
     * The adapter receives this same list object, so it must be updated in place rather than
     * replaced.
     */
    public ArrayList<Partner> partners = new ArrayList<>();

    public RecyclerView partnersRecycler;
    public PartnerAdapter adapter;
    public boolean loaded;

    public PartnersFragment() {
        SophroRepository repository = SophroRepository.RepositoryHolder.instance;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Cleared first so that a repeated success replaces the entries instead of
                // appending to them.
                partners.clear();
                ArrayList<Partner> list = (ArrayList<Partner>) data;
                // Highest weight first: weights 2, 7, 4 end up in the order 7, 4, 2.
                Collections.sort(list, (p1, p2) -> p2.getWeight() - p1.getWeight());
                partners.addAll(list);
                loaded = true;

                // The adapter is built only once data has arrived, with this fragment as the
                // listener, and handed to the list if its view is already made.
                adapter = new PartnerAdapter(R.layout.partner_item, partners,
                        PartnersFragment.this);
                if (partnersRecycler != null) partnersRecycler.setAdapter(adapter);
            }

            @Override
            public void onError(String err) {

            }
        };
        // On error nothing changes: the list stays empty, loaded stays false and no adapter is
        // made.
        repository.getApi().getPartners().enqueue(new PartnersCallback(repository, callback));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_partners, container, false);

        partnersRecycler = root.findViewById(R.id.recycler_partners);
        partnersRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        partnersRecycler.setItemAnimator(new DefaultItemAnimator());
        // Null until the data arrives; in that case the success callback sets the adapter itself.
        partnersRecycler.setAdapter(adapter);

        return root;
    }

    @Override
    public void onPartnerSelected(Partner p) {
        // A link equal to the text "null" counts as no link, so the tap is ignored.
        if (!p.getLink().equals("null")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(p.getLink()));
            getActivity().startActivity(i);
        }
    }
}
