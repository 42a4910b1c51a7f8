/*
 * Carries one long array per drawable alongside a view's base saved state. The first constructor
 * captures an array from each GifDrawable and leaves null for others. writeToParcel and the Parcel
 * constructor write and read the arrays in the same order, and LL1liLL(Drawable, int) later hands
 * entry i back to a GifDrawable.
 */
package pl.droidsonroids.gif;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LL1liLL_2 extends View.BaseSavedState {
    // One saved native state per drawable, null where the drawable had none.
    public final long[][] LL1liLL;

    /**
     * Index i must lie inside the array; null entries and drawables that are not GifDrawable are
     * skipped.
     */
    public void LL1liLL(Drawable drawable, int i) {
        long[] state = this.LL1liLL[i];
        if (state != null && (drawable instanceof GifDrawable)) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            gifDrawable.kefhgrfaid0mgl(gifDrawable.iIiii丨1.uwthv60(state, gifDrawable.摛咊埱禭篅膬));
        }
    }

    @Override 
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The count goes first so the Parcel constructor can size the array before reading; a null
        // entry round-trips as null through writeLongArray and createLongArray.
        out.writeInt(this.LL1liLL.length);
        for (long[] state : this.LL1liLL) {
            out.writeLongArray(state);
        }
    }

    public LL1liLL_2(Parcelable parcelable, Drawable... drawables) {
        super(parcelable);
        this.LL1liLL = new long[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable instanceof GifDrawable) {
                this.LL1liLL[i] = ((GifDrawable) drawable).iIiii丨1.苐弾邵癱潠悐閔睰();
            } else {
                this.LL1liLL[i] = null;
            }
        }
    }

    public LL1liLL_2(Parcelable parcelable, long[] state) {
        super(parcelable);
        this.LL1liLL = new long[1][];
        this.LL1liLL[0] = state;
    }

    public LL1liLL_2(Parcel parcel) {
        super(parcel);
        this.LL1liLL = new long[parcel.readInt()][];
        for (int i = 0; i < this.LL1liLL.length; i++) {
            this.LL1liLL[i] = parcel.createLongArray();
        }
    }

    /**
     * Lets the platform rebuild the state from a Parcel.
     */
    public static final Parcelable.Creator<LL1liLL_2> CREATOR = new Parcelable.Creator<LL1liLL_2>() {
        @Override 
        public LL1liLL_2 createFromParcel(Parcel parcel) {
            return new LL1liLL_2(parcel);
        }

        @Override 
        public LL1liLL_2[] newArray(int i) {
            return new LL1liLL_2[i];
        }
    };
}
