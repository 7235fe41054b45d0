/*
 * Handles clicks inside a saved-line list row, where the clicked view's tag holds the row index as
 * text. The delete button tracks the event and deletes that route; any other tagged view tracks it
 * and plans a route from savedRoutes at that index.
 */
package com.welvenix.location;

import android.view.View;

class FavoriteLineItemListener implements View.OnClickListener {

    final MyShouCangLineActivity.MyShouCangLineAdapter adapter;

    FavoriteLineItemListener(MyShouCangLineActivity.MyShouCangLineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Integer.parseInt throws NumberFormatException if the tag text is not a decimal number.
        int index = Integer.parseInt(v.getTag().toString());
        if (R.id.button_delete == vid) {
            this.adapter.activity.trackDscLine();
            this.adapter.activity.deleteRoute(index);
        } else {
            this.adapter.activity.trackSscLine();
            this.adapter.activity.planRouteFromSpec(this.adapter.activity.savedRoutes[index]);
        }
    }

}
