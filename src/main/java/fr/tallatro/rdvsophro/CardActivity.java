/*
 * Shows a card for one Resource passed as JSON in the resource extra: its name and description,
 * its full-path image as background with a placeholder, and the image of a random partner fetched
 * from the API. The partner request runs asynchronously and fills partner and partnerImage only on
 * success; an error is ignored.
 */
package fr.tallatro.rdvsophro;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.PartnerCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.tallatro.rdvsophro.model.Partner;
import fr.tallatro.rdvsophro.model.Resource;

public class CardActivity extends SophroActivity {
    public Resource resource;
    public Partner partner;

    // Called when the activity is loaded
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Gson gson = new Gson();
        // The extra has to hold Resource JSON; every view below reads from this object.
        this.resource = gson.fromJson(getIntent().getStringExtra("resource"), Resource.class);

        ((TextView)findViewById(R.id.titre)).setText(this.resource.getName());
        ((TextView)findViewById(R.id.description)).setText(this.resource.getDescription());

        SophroRepository repository = SophroRepository.RepositoryHolder.instance;
        ResultCallback partnerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object arg) {
                partner = (Partner) arg;
                ImageView partnerImage = findViewById(R.id.partnerImage);
                // Loaded with no placeholder, so the view keeps its layout content until the image
                // arrives.
                Picasso.get().load(partner.getFullPath()).into(partnerImage, null);
            }

            @Override
            public void onError(String error) {}
        };
        repository.getApi().getRandomPartners().enqueue(new PartnerCallback(repository, partnerCallback));

        ImageView imageView = findViewById(R.id.backgroundImage);
        // Unlike the audio screen, the background here uses getFullPath, not getFullPictoPath.
        RequestCreator request = Picasso.get().load(resource.getFullPath());
        request.placeholder(R.drawable.logo_alpa);
        request.into(imageView, null);

    }


}
