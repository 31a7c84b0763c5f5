/*
 * Concrete ad content that adds setters for the fields AdContent holds and exposes the ad record,
 * so a caller can fill an instance in before showing it. The overrides return the same fields as
 * the base getters. getAdType reads the type from the record and returns null when no record is
 * set.
 */
package ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.core.AdData;

public class AdView extends AdContent {
    public AdView(Context context, AdData adData) {
        super(context, adData);
    }

    public AdData getAdSession() {
        return this.adSession;
    }

    /** The type of the ad record this view was loaded for. */
    public String getAdType() {
        return this.adSession == null ? null : this.adSession.getAdType();
    }

    public Listener getLayout() {
        return this.layout;
    }

    /**
     * Stores any object; release sets it back to null.
     */
    public void setTag(Object tagObject) {
        this.tag = tagObject;
    }

    /**
     * layoutListener is called by showOnGroup and attachTo, viewListener by show.
     */
    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public Object getTag() {
        return this.tag;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return this.view;
    }

    public void setName(String viewName) {
        this.name = viewName;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setPlacementId(String adPlacementId) {
        this.placementId = adPlacementId;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String titleText) {
        this.title = titleText;
    }

    public void setLabel(String labelText) {
        this.label = labelText;
    }

    public void setDeepLink(String deepLinkUrl) {
        this.deepLink = deepLinkUrl;
    }

    /**
     * Appends in order and keeps duplicates; a null list throws NullPointerException.
     */
    public void addTags(List<String> list) {
        this.tags.addAll(list);
    }
}
