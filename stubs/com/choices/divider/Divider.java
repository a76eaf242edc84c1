// Stand-in for the RecyclerView_Divider library's Divider (not served), written from the app's callers.
package com.choices.divider;

// a divider line: thickness, colour (0 = transparent gap) and the insets at its two ends
public class Divider {

    final int size;
    final int color;
    final int marginStart;
    final int marginEnd;

    Divider(Builder builder) {
        size = builder.size;
        color = builder.color;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
    }

    public static class Builder {
        private int size;
        private int color;
        private int marginStart;
        private int marginEnd;

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder margin(int start, int end) {
            marginStart = start;
            marginEnd = end;
            return this;
        }

        public Divider build() {
            return new Divider(this);
        }
    }
}
