/*
 * Click handler for one partner row: on tap it takes the partner at the stored position from the
 * adapter's list and passes it to the adapter's listener.
 */
package app.partners;

import android.view.View;

public class PartnerClickListener implements View.OnClickListener {
    public final PartnerAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        this.adapter.listener.onPartnerSelected(this.adapter.partners.get(this.position));
    }

    public PartnerClickListener(PartnerAdapter partnerAdapter, int position) {
        this.adapter = partnerAdapter;
        this.position = position;
    }
}
