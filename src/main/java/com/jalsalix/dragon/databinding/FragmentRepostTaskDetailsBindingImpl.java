/*
 * Concrete binding for the repost task details layout. It fills the view slots, binds the included
 * horizontal divider as a child binding and watches two LiveData values of
 * RepostTaskDetailsViewModel for the tip box. mDirtyFlags uses the same bits as the profile
 * binding: 0 and 1 for the LiveData, 2 for the view model and 3 for full invalidation.
 * Invalidation, pending checks, lifecycle owner and binding passes are all forwarded to the
 * divider binding, so it updates together with this one.
 */
package com.jalsalix.dragon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.jalsalix.dragon.BR;
import com.jalsalix.dragon.R;
import com.jalsalix.dragon.loggedin.task.repost.RepostTaskDetailsViewModel;

/**
 * Slot 1 is the tip box (tagged binding_1), 2 and 3 are mapped by id and 4 is the included divider.
 * The tip box shows the view model's tipBoxNew text and, with showInstagramRepostTipSubtext, its
 * Instagram subtext (local fields 0 and 1).
 */
public class FragmentRepostTaskDetailsBindingImpl extends FragmentRepostTaskDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots: the root (0) includes horizontal_divider, whose binding is placed in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"horizontal_divider"},
            new int[] {4},
            new int[] {R.layout.horizontal_divider});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.repost_instruction, 2);
        sViewsWithIds.put(R.id.repost_share_info_list, 3);
    }

    public FragmentRepostTaskDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slot 1 from its tag, slots 2 and 3 from sViewsWithIds and slot 4 with
        // the divider's binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRepostTaskDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (HorizontalDividerBinding) bindings[4]
            , (com.jalsalix.dragon.loggedin.task.repost.RepostIntruction) bindings[2]
            , (com.jalsalix.dragon.loggedin.task.common.TaskShareInfoFieldList) bindings[3]
            , (com.jalsalix.dragon.global.ui.TipBox) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        // Only the tip box had a binding tag besides the root, so these two are the only tags
        // cleared.
        this.repostTipBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The divider is invalidated as well, so a full refresh of this binding also refreshes the
        // include.
        repostDivider.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the divider counts as pending here, even when this binding's own flags
        // are clear.
        return repostDivider.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.repostTaskDetailsViewModel == variableId) {
            setRepostTaskDetailsViewModel((RepostTaskDetailsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setRepostTaskDetailsViewModel(@Nullable RepostTaskDetailsViewModel RepostTaskDetailsViewModel) {
        this.mRepostTaskDetailsViewModel = RepostTaskDetailsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.repostTaskDetailsViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The divider gets the same owner so any LiveData it observes follows the same lifecycle.
        repostDivider.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (tip text) and 1 (subtext flag) exist, and only whole-value changes
        // mark them; for example, field 1 sets 0x2.
        if (localFieldId > 1 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    /**
     * A tip text that is not there yet leaves the tip box as it is.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RepostTaskDetailsViewModel viewModel = mRepostTaskDetailsViewModel;
        // Mask 0xd covers the tip text LiveData, a new view model and full invalidation; the
        // observer moves to the current LiveData or is dropped.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<Integer> tipText = viewModel != null ? viewModel.getTipBoxNew() : null;
            updateLiveDataRegistration(0, tipText);
            Integer textId = tipText != null ? tipText.getValue() : null;
            if (textId != null) {
                this.repostTipBox.setTipText(textId);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData<Boolean> showSubtext = viewModel != null ? viewModel.getShowInstagramRepostTipSubtext() : null;
            updateLiveDataRegistration(1, showSubtext);
            // safeUnbox turns a missing value into false, so with no view model or no value yet
            // the subtext is hidden.
            this.repostTipBox.showInstagramSubtext(safeUnbox(showSubtext != null ? showSubtext.getValue() : null));
        }
        // Runs the divider's pending bindings after this binding's own, within the same pass.
        executeBindingsOn(repostDivider);
    }

    /**
     * Starts with every bit set, then the constructor's invalidateAll sets it to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
