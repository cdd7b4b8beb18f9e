/*
 * Helpers a wrapper view calls from its dispatchSaveInstanceState and dispatchRestoreInstanceState
 * overrides, passing its super call as a Dispatch. Save and restore must run with the same wrapper
 * id, since restore looks for the Bundle that save put at that id.
 */
package com.veldedex.framework.ui.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

/**
 * The wrapper views inflate their inner views with the same ids in every instance, so two wrappers
 * on one screen would save their inner states over each other. A wrapper with an id keeps its
 * subtree's states in a container of their own, stored under that id; one without an id saves
 * them straight into its parent's container, as a plain ViewGroup does.
 */
public final class WrapperSavedState {

    private static final String STATES_KEY = "states";

    /**
     * The wrapper's super.dispatchSaveInstanceState or super.dispatchRestoreInstanceState.
     */
    public interface Dispatch {
        void to(SparseArray<Parcelable> container);
    }

    private WrapperSavedState() {
    }

    public static void save(View wrapper, SparseArray<Parcelable> container, Dispatch superSave) {
        if (wrapper.getId() == View.NO_ID) {
            superSave.to(container);
            return;
        }
        // For a wrapper with id 5, the inner views fill this fresh array, which ends up in a
        // Bundle at key 5 of the parent's container.
        SparseArray<Parcelable> states = new SparseArray<>();
        superSave.to(states);
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray(STATES_KEY, states);
        container.put(wrapper.getId(), bundle);
    }

    public static void restore(View wrapper, SparseArray<Parcelable> container, Dispatch superRestore) {
        Parcelable saved = container.get(wrapper.getId());
        // Anything other than a Bundle at the wrapper's id, including nothing or an id of NO_ID,
        // hands the parent's container down unchanged, as save did for a wrapper without an id.
        superRestore.to(saved instanceof Bundle
                ? ((Bundle) saved).<Parcelable>getSparseParcelableArray(STATES_KEY) : container);
    }
}
