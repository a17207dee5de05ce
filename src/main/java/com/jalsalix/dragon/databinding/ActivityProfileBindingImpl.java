/*
 * Concrete activity_profile binding: it fills the view slots, watches two LiveData values of
 * ProfileViewModel and writes them to the views on the next binding pass. State is held in
 * mDirtyFlags. Bits 0 and 1 are set by LiveData changes through onFieldChange, bit 2 by
 * setProfileViewModel and bit 3 by invalidateAll. executeBindings takes and clears the bits under
 * the lock and redoes only the parts whose masks match. Clicks reach the model through the four
 * callback objects and _internalCallbackOnClick.
 */
package com.jalsalix.dragon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.jalsalix.dragon.BR;
import com.jalsalix.dragon.R;
import com.jalsalix.dragon.generated.callback.OnClickListener;
import com.jalsalix.dragon.loggedin.profile.ProfileViewModel;

/**
 * Slots 1 to 7 are the views tagged binding_1 to binding_7, the rest are mapped by id. Local field
 * 0 observes displayName and 1 emailAddress; clicks come back through _internalCallbackOnClick
 * with source ids 1 (close), 2 (manage profile), 3 (email support) and 4 (log out).
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no binding tag to slots 8 to 11, after the root (0) and the
     * seven tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image_view, 8);
        sViewsWithIds.put(R.id.notification_toggle_switch_view, 9);
        sViewsWithIds.put(R.id.profile_system_notification_label, 10);
        sViewsWithIds.put(R.id.terms_and_privacy_text_view, 11);
    }

    /**
     * Each listener carries its source id and calls back into _internalCallbackOnClick; the ids 1
     * to 4 must match that method's switch.
     */
    private final View.OnClickListener mCallback1 = new OnClickListener(this, 1);
    private final View.OnClickListener mCallback2 = new OnClickListener(this, 2);
    private final View.OnClickListener mCallback3 = new OnClickListener(this, 3);
    private final View.OnClickListener mCallback4 = new OnClickListener(this, 4);

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 12 slots: 0 for the root, 1 to 7 from the binding_N tags, and 8 to 11
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the order of the superclass fields; for example, slot 8 becomes
        // avatarImageView and slot 7 becomes versionTextView.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            );
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags that mapBindings used to find these views, leaving each view's
        // tag free.
        for (int i = 1; i <= 7; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Stores this binding on the root so the runtime can find the binding from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3: everything. Bits 0 and 1 are the two observed LiveData, bit 2 the variable.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.profileViewModel == variableId) {
            // An object that is not a ProfileViewModel throws ClassCastException here; any other
            // variable id is refused with false.
            setProfileViewModel((ProfileViewModel) variable);
            return true;
        }
        return false;
    }

    public void setProfileViewModel(@Nullable ProfileViewModel ProfileViewModel) {
        this.mProfileViewModel = ProfileViewModel;
        synchronized(this) {
            // Bit 2 makes the next pass redo every block that depends on the view model: display
            // name, email and version.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.profileViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local fields 0 and 1 exist, and only a change of the whole value (BR._all) marks
        // them dirty.
        if (localFieldId > 1 || fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // For example, an email LiveData change has local field 1, sets 0x2, and on the next
            // pass reruns only the email block (mask 0xe).
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a change that arrives while binding
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileViewModel profileViewModel = mProfileViewModel;
        String displayName = null;
        String emailAddress = null;
        String version = null;

        // Mask 0xd is bits 3, 2 and 0: a full invalidation, a new view model or a displayName
        // change. The registration switches observation to the current LiveData, or drops it when
        // the view model is null.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<String> liveData = profileViewModel != null ? profileViewModel.getDisplayName() : null;
            updateLiveDataRegistration(0, liveData);
            displayName = liveData != null ? liveData.getValue() : null;
            this.displayNameTextView.setText(displayName);
        }
        // Mask 0xe is bits 3, 2 and 1, so the email block is redone on its own LiveData change and
        // on the same shared causes.
        if ((dirtyFlags & 0xeL) != 0) {
            LiveData<String> liveData = profileViewModel != null ? profileViewModel.getEmailAddress() : null;
            updateLiveDataRegistration(1, liveData);
            emailAddress = liveData != null ? liveData.getValue() : null;
            this.emailTextView.setText(emailAddress);
        }
        // The version is a plain value, not observed, so only a new view model or full
        // invalidation (0xc) refreshes it.
        if ((dirtyFlags & 0xcL) != 0) {
            version = profileViewModel != null ? profileViewModel.getVersion() : null;
            this.versionTextView.setText(version);
        }
        // Listeners are attached only on full invalidation; they read the current view model at
        // click time, so a new model does not need them reattached.
        if ((dirtyFlags & 0x8L) != 0) {
            this.closeImageView.setOnClickListener(mCallback1);
            this.manageProfileTextView.setOnClickListener(mCallback2);
            this.emailSupportTextView.setOnClickListener(mCallback3);
            this.logOutButton.setOnClickListener(mCallback4);
        }
    }

    /**
     * A click with no view model set does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        ProfileViewModel profileViewModel = mProfileViewModel;
        if (profileViewModel == null) {
            return;
        }
        // Any source id other than 1 to 4 does nothing.
        switch(sourceId) {
            case 1: profileViewModel.onCloseIconClick(); break;
            case 2: profileViewModel.onManageProfileClick(); break;
            case 3: profileViewModel.onEmailSupportClick(); break;
            case 4: profileViewModel.onLogOutClick(); break;
        }
    }

    /**
     * Starts with every bit set, then the constructor's invalidateAll sets it to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
