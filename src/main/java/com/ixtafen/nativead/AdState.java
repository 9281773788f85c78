/*
 * Value holder for an ad slot's position, a time value and a visibility flag, with equals
 * comparing all three fields.
 */
package com.ixtafen.nativead;

class AdState {
    int position;
    long time;
    boolean visible;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdState adState = (AdState) o;
        return position == adState.position &&
                time == adState.time &&
                visible == adState.visible;
    }
}
