/*
 * Binds the repost_instruction layout, with fields for the repost date, time qualifier, source and
 * destination text views and the FlexboxLayout that holds the source and destination. Both inflate
 * overloads inflate the layout and pass the root to bind, which checks the five children one after
 * another and constructs the binding only when all are present. The first absent id ends the
 * search and is reported by resource name in a NullPointerException. A root that is not a
 * ConstraintLayout fails the cast at construction.
 */
package com.jalsalix.dragon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.jalsalix.dragon.R;

public final class RepostInstructionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView repostDate;

  @NonNull
  public final TextView repostInstructionDestination;

  @NonNull
  public final TextView repostInstructionSource;

  @NonNull
  public final FlexboxLayout repostSourceDestinationBox;

  @NonNull
  public final TextView repostTimeQualifier;

  private RepostInstructionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView repostDate,
      @NonNull TextView repostInstructionDestination, @NonNull TextView repostInstructionSource,
      @NonNull FlexboxLayout repostSourceDestinationBox,
      @NonNull TextView repostTimeQualifier) {
    this.rootView = rootView;
    this.repostDate = repostDate;
    this.repostInstructionDestination = repostInstructionDestination;
    this.repostInstructionSource = repostInstructionSource;
    this.repostSourceDestinationBox = repostSourceDestinationBox;
    this.repostTimeQualifier = repostTimeQualifier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepostInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RepostInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, which bind needs, while parent still
    // supplies layout parameters. The root is attached afterwards if requested, and that requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.repost_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepostInstructionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order of lookups decides what is reported. If both repost_date and repost_time_qualifier
    // are missing, the break happens at the first check and the message names repost_date.
    missingId: {
      id = R.id.repost_date;
      TextView repostDate = rootView.findViewById(id);
      if (repostDate == null) {
        break missingId;
      }

      id = R.id.repost_instruction_destination;
      TextView repostInstructionDestination = rootView.findViewById(id);
      if (repostInstructionDestination == null) {
        break missingId;
      }

      id = R.id.repost_instruction_source;
      TextView repostInstructionSource = rootView.findViewById(id);
      if (repostInstructionSource == null) {
        break missingId;
      }

      id = R.id.repost_source_destination_box;
      // The FlexboxLayout is found through the same search of the root's descendants as the text
      // views, so this code does not require the source and destination views to sit inside it.
      FlexboxLayout repostSourceDestinationBox = rootView.findViewById(id);
      if (repostSourceDestinationBox == null) {
        break missingId;
      }

      id = R.id.repost_time_qualifier;
      TextView repostTimeQualifier = rootView.findViewById(id);
      if (repostTimeQualifier == null) {
        break missingId;
      }

      return new RepostInstructionBinding((ConstraintLayout) rootView, repostDate,
          repostInstructionDestination, repostInstructionSource, repostSourceDestinationBox,
          repostTimeQualifier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
