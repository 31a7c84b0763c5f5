/*
 * Builds an AdLayout through a fluent Builder that gathers a view and size, position and spacing
 * values. Each setter stores one value and returns the same builder so calls can chain. build then
 * passes the builder to the constructor, and AdContent.show takes the result as a parameter.
 */
package ad.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdLayout {
    public View view;

    public static final class Builder {
        /**
         * Always 0, because the only constructor sets it and no setter changes it.
         */
        public final int flags;
        public int gravity;
        public int height;
        public int margin;
        public int offset;
        public int padding;
        /**
         * No setter assigns spacing, so it keeps the int default of 0.
         */
        public int spacing;
        public View view;
        public int width;

        /**
         * The numeric values start at 0 until their setter runs.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.flags = 0;
            this.view = view;
        }

        @NonNull
        public final Builder setGravity(int i) {
            this.gravity = i;
            return this;
        }

        @NonNull
        public final Builder setHeight(int i) {
            this.height = i;
            return this;
        }

        @NonNull
        public final Builder setWidth(int i) {
            this.width = i;
            return this;
        }

        @NonNull
        public final AdLayout build() {
            return new AdLayout(this);
        }

        @NonNull
        public final Builder setMargin(int i) {
            this.margin = i;
            return this;
        }

        @NonNull
        public final Builder setPadding(int i) {
            this.padding = i;
            return this;
        }

        @NonNull
        public final Builder setOffset(int i) {
            this.offset = i;
            return this;
        }
    }

    public AdLayout(@NonNull Builder builder) {
        // Only the view is kept; the other builder values are read but not used.
        int flags = builder.flags;
        int gravity = builder.gravity;
        int margin = builder.margin;
        int height = builder.height;
        int padding = builder.padding;
        int width = builder.width;
        int offset = builder.offset;
        int spacing = builder.spacing;
        this.view = builder.view;
    }

    public View getView() {
        return this.view;
    }
}
