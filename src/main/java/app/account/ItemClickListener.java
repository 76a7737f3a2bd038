/*
 * Click handler bound to one list row: it looks up the adapter's resource at the captured position
 * and hands it to the adapter's listener.
 */
package app.account;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    public final ResourceAdapter adapter;
    public final int position;

    public ItemClickListener(ResourceAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onResourceClick(adapter.resources.get(position));
    }
}
