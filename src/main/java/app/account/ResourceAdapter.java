/*
 * RecyclerView adapter that renders resources into one item layout holding two alternative
 * sections. Audio resources fill the list-style section and hide the card, while image resources
 * show the card and hide the list section. Illustrations load through Picasso with a placeholder.
 * Each bound row gets an ItemClickListener that reads the list and the listener back from this
 * adapter at click time.
 */
package app.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.tallatro.rdvsophro.R;
import fr.tallatro.rdvsophro.model.Resource;

import java.util.ArrayList;

public class ResourceAdapter extends RecyclerView.Adapter {

    /**
     * The list is read at bind and click time rather than copied, so changes to the caller's list
     * need a notify call on the adapter.
     */
    public ArrayList<Resource> resources;
    /**
     * Inflated for every row, so this layout must contain every id the view holder looks up,
     * including the card views.
     */
    public int layoutId;

    public interface OnResourceClickListener {
        void onResourceClick(Resource resource);
    }

    /**
     * Called by ItemClickListener with the tapped resource.
     */
    public OnResourceClickListener listener;

    /**
     * Looks each view up once when the row is inflated, so binding does not search the view tree
     * again.
     */
    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        public ImageView illustration, illustrationCard, premiumIcon;
        public TextView masterTitle, title, description;
        public RelativeLayout resLayoutCard;
        public LinearLayout resLayout;

        public ResourceViewHolder(View v){
            super(v);
            masterTitle = v.findViewById(R.id.masterTitre);
            title = v.findViewById(R.id.titre);
            description = v.findViewById(R.id.description);
            premiumIcon = v.findViewById(R.id.premium);
            illustration = v.findViewById(R.id.illustration);
            resLayout = v.findViewById(R.id.resLayout);

            // card part
            TextView titreCard = v.findViewById(R.id.titreCard);
            TextView descriptionCard =  v.findViewById(R.id.descriptionCard);
            ImageView premiumCard =  v.findViewById(R.id.premiumCard);
            illustrationCard =  v.findViewById(R.id.illustrationCard);
            resLayoutCard =  v.findViewById(R.id.resLayoutCard);

        }
    }

    public ResourceAdapter(int layoutId, ArrayList<Resource> resources, OnResourceClickListener listener){
        this.layoutId = layoutId;
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        // viewType is ignored since every row uses the same layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return new ResourceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ResourceViewHolder resourceViewHolder = (ResourceViewHolder) h;

        ImageView illu = resourceViewHolder.illustration;
        // The position argument is replaced by the holder's current adapter position, and that is
        // the value the click listener below captures.
        position = resourceViewHolder.getAdapterPosition();
        Resource temp = resources.get(position);
        // Type strings are compared exactly, so "audio" or any other type matches neither branch.
        // Such a row keeps whatever the recycled view last showed; only the click listener is
        // reset.
        if(temp.getType().equals("Audio")){
            resourceViewHolder.masterTitle.setText("Votre séance sophrologie");
            resourceViewHolder.resLayout.setVisibility(View.VISIBLE);
            resourceViewHolder.resLayoutCard.setVisibility(View.GONE);

            String tempoTitle = resources.get(position).getName();
            String tempoDescr = resources.get(position).getDescription();

            resourceViewHolder.title.setText(tempoTitle);
            resourceViewHolder.description.setText(tempoDescr);
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            resourceViewHolder.premiumIcon.setVisibility(View.INVISIBLE);

            // Audio rows load the picto path into the list-section illustration, with the
            // placeholder shown until the download completes.
            String path = resources.get(position).getFullPictoPath();
            RequestCreator request = Picasso.get().load(path);
            request.placeholder(R.drawable.logo_alpa);
            request.into(illu, null);

        }else if(temp.getType().equals("Image")){
            resourceViewHolder.masterTitle.setText("Votre message positif");
            resourceViewHolder.resLayoutCard.setVisibility(View.VISIBLE);
            resourceViewHolder.resLayout.setVisibility(View.GONE);
            resourceViewHolder.premiumIcon.setVisibility(View.INVISIBLE);


            // Image items use getFullPath, not getFullPictoPath, and draw into illustrationCard.
            String path = temp.getFullPath();
            RequestCreator request = Picasso.get().load(path);
            request.placeholder(R.drawable.logo_alpa);
            request.into(resourceViewHolder.illustrationCard, null);

        }

        // Set on every bind because recycled rows still carry the previous listener. The captured
        // position stays fixed until the row is rebound.
        resourceViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return resources == null ? 0 : resources.size();
    }
}
