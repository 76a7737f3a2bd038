/*
 * Binds a list of Partner models to RecyclerView rows. onCreateViewHolder inflates the layout id
 * given to the constructor, and PartnerViewHolder looks up the title, description and illustration
 * views once per row. onBindViewHolder fills those views for one position and loads the
 * illustration with Picasso. Each bound row gets a PartnerClickListener that reads this adapter's
 * partners and listener fields when tapped, so those fields are state shared by the two classes.
 */
package app.partners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.model.Partner;

import java.util.ArrayList;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder> {
    /**
     * Layout inflated for every row; it has to contain views with ids titre, description and
     * illustration, otherwise the holder fields are null.
     */
    public int layoutId;
    /**
     * Kept by reference from the constructor; a null list shows zero rows.
     */
    public ArrayList<Partner> partners;

    public interface PartnerListener {
        void onPartnerSelected(Partner partner);
    }

    public PartnerListener listener;

    public static class PartnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView illustration;

        public PartnerViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.titre);
            this.description = view.findViewById(R.id.description);
            this.illustration = view.findViewById(R.id.illustration);
        }
    }

    @Override
    public void onBindViewHolder(PartnerViewHolder partnerViewHolder, int position) {
        TextView titleView = partnerViewHolder.title;
        TextView descriptionView = partnerViewHolder.description;
        ImageView imageView = partnerViewHolder.illustration;
        String name = this.partners.get(position).getName();
        String description = this.partners.get(position).getDescription();
        titleView.setText(name);
        descriptionView.setText(description);
        String illustrationPath = this.partners.get(position).getFullPictoPath();
        // Picasso loads the image asynchronously and shows the placeholder until it arrives; no
        // callback is given.
        RequestCreator request = Picasso.get().load(illustrationPath);
        request.placeholder(R.drawable.logo_alpa);
        request.into(imageView, null);
        // A new handler is made on every bind; it keeps the position from bind time and looks the
        // partner up again on tap.
        partnerViewHolder.itemView.setOnClickListener(new PartnerClickListener(this, position));
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new PartnerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false));
    }

    public PartnerAdapter(int layoutId, ArrayList<Partner> partners, PartnerListener partnerListener) {
        this.layoutId = layoutId;
        this.partners = partners;
        this.listener = partnerListener;
    }

    @Override
    public int getItemCount() {
        return this.partners == null ? 0 : this.partners.size();
    }
}
