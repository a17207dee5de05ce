/*
 * Concrete binding for fragment_capture_task that holds the details view model and tracks pending
 * work with a single dirty-flag word. The constructor collects the RecyclerView, tags the root and
 * calls invalidateAll, which sets a flag and asks for a rebind. executeBindings later clears the
 * flags without writing values to any view, and setDetailsViewModel only stores the reference, so
 * setting the view model changes no view. The flag word is guarded by synchronizing on this
 * object.
 */
package com.jalsalix.dragon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalsalix.dragon.BR;

public class FragmentCaptureTaskBindingImpl extends FragmentCaptureTaskBinding {

    /**
     * Both null because the layout has no included layouts and no extra views with IDs to collect.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public FragmentCaptureTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's bound views into an array, whose first entry the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentCaptureTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields are registered, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        // Clears the RecyclerView's tag before the binding tags the root with setRootTag.
        this.workspaceRecyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all earlier flags with the single bit 0x2, so hasPendingBindings stays
                // true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any nonzero bit counts as pending; there are no child bindings to ask.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the detailsViewModel variable is accepted. Any other ID returns false, so callers can
        // tell the variable was not set.
        if (BR.detailsViewModel == variableId) {
            setDetailsViewModel((com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailsViewModel(@Nullable com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsViewModel DetailsViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mDetailsViewModel = DetailsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; no view gets a value from the view
            // model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
