/*
 * Shows the resources of one theme. The theme arrives as JSON in the "theme" extra and is read
 * with Gson for its title, description and id. Resources are fetched asynchronously by theme id,
 * sorted by position and shown in a RecyclerView that is built only once results arrive. Tapping a
 * resource sends it back out as JSON to the viewer activity for its type.
 */
package fr.tallatro.rdvsophro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.account.ResourceAdapter;
import app.account.ResourceListCallback;
import app.account.ResultCallback;
import app.account.SophroRepository;
import app.api.SophroApi;

import fr.tallatro.rdvsophro.model.Resource;
import fr.tallatro.rdvsophro.model.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResourcesActivity extends AppCompatActivity implements ResourceAdapter.OnResourceClickListener {

    /**
     * Backing list handed to the adapter; results are appended to it, not swapped in.
     */
    public ArrayList<Resource> resources = new ArrayList<>();
    public RecyclerView recyclerView;
    public ResourceAdapter resourceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);

        // Captured because inside the anonymous callback, this refers to the callback rather than
        // the activity.
        ResourcesActivity self = this;

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        String themeJson = getIntent().getStringExtra("theme");

         Gson gson = new Gson();

         Theme theme = gson.fromJson(themeJson, Theme.class);

         ((TextView) findViewById(R.id.titre)).setText(theme.getName());
         ((TextView) findViewById(R.id.description)).setText(theme.getDescription());

         SophroRepository repository = SophroRepository.RepositoryHolder.instance;

         // The API takes the numeric theme id as a string.
         String themeId = Long.toString(theme.getId());

        ResultCallback callback = new ResultCallback<ArrayList<Resource>>() {
            @Override
            public void onSuccess(ArrayList<Resource> result) {
                // Ascending by position: positions 3, 1, 2 become 1, 2, 3.
                Collections.sort(result, new Comparator<Resource>() {
                    @Override
                    public int compare(Resource o1, Resource o2) {
                        return o1.getPosition() - o2.getPosition();
                    }
                });

                resources.addAll(result);

                // The list and adapter are wired only on success, so the screen shows no list
                // until the request succeeds.
                resourceAdapter = new ResourceAdapter(R.layout.resource_item, resources, self);
                recyclerView = findViewById(R.id.recycler_resources);
                recyclerView.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(resourceAdapter);
            }

            @Override
            public void onError(String message) {

            }
        };

        // API client built with the user's token
        SophroApi api = repository.getApi();

        api.getResourcesByTheme(themeId).enqueue(new ResourceListCallback(repository, callback));
    }

    @Override
    public void onResourceClick(Resource resource) {
        Intent intent = null;

        // Type names are compared exactly, case included. Only "Audio" and "Image" pick a screen;
        // any other type opens nothing.
        if(resource.getType().equals("Audio")) {
            intent = new Intent(this, AudioActivity.class);
        } else if (resource.getType().equals("Image")) {
            intent = new Intent(this, CardActivity.class);
        }
        if (intent == null) return;

        Gson gson = new Gson();
        // The viewer receives the whole resource as JSON under the "resource" key.
        intent.putExtra("resource", gson.toJson(resource));
        startActivity(intent);
    }
}
