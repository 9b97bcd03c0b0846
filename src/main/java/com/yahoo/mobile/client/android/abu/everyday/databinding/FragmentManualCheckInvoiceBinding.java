/*
 * Holds the views of the fragment_manual_check_invoice layout: a Spinner, three EditText inputs,
 * award texts, a ScrollView with six numbered prize groups and a ConstraintLayout with a special
 * prize group. Each group is split into name, description and amount. Inflate builds the layout
 * and passes its root to bind, which looks up all thirty-one child ids in a fixed order and only
 * then calls the private constructor. If any id is absent, bind stops at the first one and throws,
 * so a partly filled binding never exists. The root must be a ConstraintLayout, and the fields
 * stay fixed for the life of the binding.
 */
package com.yahoo.mobile.client.android.abu.everyday.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.everyday.R;

public final class FragmentManualCheckInvoiceBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot, which returns it with its ConstraintLayout
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awardDescription;

  @NonNull
  public final TextView awardPromptBubble;

  @NonNull
  public final TextView awardTitle;

  /**
   * input1, input2 and input3 are three separate EditText fields bound to ids input_1 to input_3;
   * the binding keeps them apart and does not combine their text.
   */
  @NonNull
  public final EditText input1;

  @NonNull
  public final EditText input2;

  @NonNull
  public final EditText input3;

  @NonNull
  public final TextView inputTitle;

  /**
   * Bound from normal_award_list; the prize views are searched from the root and not from this
   * ScrollView, so bind does not depend on which container holds them.
   */
  @NonNull
  public final ScrollView normalAwardList;

  /**
   * Spinner bound from the period id; nothing here sets its adapter or items.
   */
  @NonNull
  public final Spinner period;

  /**
   * Prize fields come in six numbered groups of amount, description and name, mapped to
   * prize_N_amount, prize_N_description and prize_N_name. Adding a seventh group needs a field, a
   * constructor parameter, an assignment and a lookup in bind.
   */
  @NonNull
  public final TextView prize1Amount;

  @NonNull
  public final TextView prize1Description;

  @NonNull
  public final TextView prize1Name;

  @NonNull
  public final TextView prize2Amount;

  @NonNull
  public final TextView prize2Description;

  @NonNull
  public final TextView prize2Name;

  @NonNull
  public final TextView prize3Amount;

  @NonNull
  public final TextView prize3Description;

  @NonNull
  public final TextView prize3Name;

  @NonNull
  public final TextView prize4Amount;

  @NonNull
  public final TextView prize4Description;

  @NonNull
  public final TextView prize4Name;

  @NonNull
  public final TextView prize5Amount;

  @NonNull
  public final TextView prize5Description;

  @NonNull
  public final TextView prize5Name;

  @NonNull
  public final TextView prize6Amount;

  @NonNull
  public final TextView prize6Description;

  @NonNull
  public final TextView prize6Name;

  /**
   * specialAwardList and the three specialPrize fields mirror one prize group under the special_
   * ids.
   */
  @NonNull
  public final ConstraintLayout specialAwardList;

  @NonNull
  public final TextView specialPrizeAmount;

  @NonNull
  public final TextView specialPrizeDescription;

  @NonNull
  public final TextView specialPrizeName;

  /**
   * Takes the root plus the thirty-one children in the same order bind collects them. Many
   * neighbouring parameters share the TextView type, so a swapped argument would still compile and
   * silently bind the wrong view.
   */
  private FragmentManualCheckInvoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardDescription, @NonNull TextView awardPromptBubble,
      @NonNull TextView awardTitle, @NonNull EditText input1, @NonNull EditText input2,
      @NonNull EditText input3, @NonNull TextView inputTitle, @NonNull ScrollView normalAwardList,
      @NonNull Spinner period, @NonNull TextView prize1Amount,
      @NonNull TextView prize1Description, @NonNull TextView prize1Name,
      @NonNull TextView prize2Amount, @NonNull TextView prize2Description,
      @NonNull TextView prize2Name, @NonNull TextView prize3Amount,
      @NonNull TextView prize3Description, @NonNull TextView prize3Name,
      @NonNull TextView prize4Amount, @NonNull TextView prize4Description,
      @NonNull TextView prize4Name, @NonNull TextView prize5Amount,
      @NonNull TextView prize5Description, @NonNull TextView prize5Name,
      @NonNull TextView prize6Amount, @NonNull TextView prize6Description,
      @NonNull TextView prize6Name, @NonNull ConstraintLayout specialAwardList,
      @NonNull TextView specialPrizeAmount, @NonNull TextView specialPrizeDescription,
      @NonNull TextView specialPrizeName) {
    this.rootView = rootView;
    this.awardDescription = awardDescription;
    this.awardPromptBubble = awardPromptBubble;
    this.awardTitle = awardTitle;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.inputTitle = inputTitle;
    this.normalAwardList = normalAwardList;
    this.period = period;
    this.prize1Amount = prize1Amount;
    this.prize1Description = prize1Description;
    this.prize1Name = prize1Name;
    this.prize2Amount = prize2Amount;
    this.prize2Description = prize2Description;
    this.prize2Name = prize2Name;
    this.prize3Amount = prize3Amount;
    this.prize3Description = prize3Description;
    this.prize3Name = prize3Name;
    this.prize4Amount = prize4Amount;
    this.prize4Description = prize4Description;
    this.prize4Name = prize4Name;
    this.prize5Amount = prize5Amount;
    this.prize5Description = prize5Description;
    this.prize5Name = prize5Name;
    this.prize6Amount = prize6Amount;
    this.prize6Description = prize6Description;
    this.prize6Name = prize6Name;
    this.specialAwardList = specialAwardList;
    this.specialPrizeAmount = specialPrizeAmount;
    this.specialPrizeDescription = specialPrizeDescription;
    this.specialPrizeName = specialPrizeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualCheckInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualCheckInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is always deferred because the third
    // argument is false.
    View root = inflater.inflate(R.layout.fragment_manual_check_invoice, parent, false);
    if (attachToParent) {
      // Adds the root by hand when asked; passing attachToParent true with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualCheckInvoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path after it, while
    // success returns from inside, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.award_description;
      TextView awardDescription = ViewBindings.findChildViewById(rootView, id);
      if (awardDescription == null) {
        break missingId;
      }

      id = R.id.award_prompt_bubble;
      TextView awardPromptBubble = ViewBindings.findChildViewById(rootView, id);
      if (awardPromptBubble == null) {
        break missingId;
      }

      id = R.id.award_title;
      TextView awardTitle = ViewBindings.findChildViewById(rootView, id);
      if (awardTitle == null) {
        break missingId;
      }

      // Field names drop the underscores, so id input_1 becomes input1 and prize_1_amount becomes
      // prize1Amount.
      id = R.id.input_1;
      EditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.input_2;
      EditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.input_3;
      EditText input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.input_title;
      TextView inputTitle = ViewBindings.findChildViewById(rootView, id);
      if (inputTitle == null) {
        break missingId;
      }

      // findChildViewById is generic, so the declared variable type decides the cast; a view of
      // another class under this id throws ClassCastException at this assignment instead of
      // returning null.
      id = R.id.normal_award_list;
      ScrollView normalAwardList = ViewBindings.findChildViewById(rootView, id);
      if (normalAwardList == null) {
        break missingId;
      }

      id = R.id.period;
      Spinner period = ViewBindings.findChildViewById(rootView, id);
      if (period == null) {
        break missingId;
      }

      // The prize groups are checked group by group, with amount before description before name,
      // and that order decides which id is reported when several are missing.
      id = R.id.prize_1_amount;
      TextView prize1Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize1Amount == null) {
        break missingId;
      }

      id = R.id.prize_1_description;
      TextView prize1Description = ViewBindings.findChildViewById(rootView, id);
      if (prize1Description == null) {
        break missingId;
      }

      id = R.id.prize_1_name;
      TextView prize1Name = ViewBindings.findChildViewById(rootView, id);
      if (prize1Name == null) {
        break missingId;
      }

      id = R.id.prize_2_amount;
      TextView prize2Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize2Amount == null) {
        break missingId;
      }

      id = R.id.prize_2_description;
      TextView prize2Description = ViewBindings.findChildViewById(rootView, id);
      if (prize2Description == null) {
        break missingId;
      }

      id = R.id.prize_2_name;
      TextView prize2Name = ViewBindings.findChildViewById(rootView, id);
      if (prize2Name == null) {
        break missingId;
      }

      id = R.id.prize_3_amount;
      TextView prize3Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize3Amount == null) {
        break missingId;
      }

      id = R.id.prize_3_description;
      TextView prize3Description = ViewBindings.findChildViewById(rootView, id);
      if (prize3Description == null) {
        break missingId;
      }

      id = R.id.prize_3_name;
      TextView prize3Name = ViewBindings.findChildViewById(rootView, id);
      if (prize3Name == null) {
        break missingId;
      }

      id = R.id.prize_4_amount;
      TextView prize4Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize4Amount == null) {
        break missingId;
      }

      id = R.id.prize_4_description;
      TextView prize4Description = ViewBindings.findChildViewById(rootView, id);
      if (prize4Description == null) {
        break missingId;
      }

      id = R.id.prize_4_name;
      TextView prize4Name = ViewBindings.findChildViewById(rootView, id);
      if (prize4Name == null) {
        break missingId;
      }

      id = R.id.prize_5_amount;
      TextView prize5Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize5Amount == null) {
        break missingId;
      }

      id = R.id.prize_5_description;
      TextView prize5Description = ViewBindings.findChildViewById(rootView, id);
      if (prize5Description == null) {
        break missingId;
      }

      id = R.id.prize_5_name;
      TextView prize5Name = ViewBindings.findChildViewById(rootView, id);
      if (prize5Name == null) {
        break missingId;
      }

      id = R.id.prize_6_amount;
      TextView prize6Amount = ViewBindings.findChildViewById(rootView, id);
      if (prize6Amount == null) {
        break missingId;
      }

      id = R.id.prize_6_description;
      TextView prize6Description = ViewBindings.findChildViewById(rootView, id);
      if (prize6Description == null) {
        break missingId;
      }

      id = R.id.prize_6_name;
      TextView prize6Name = ViewBindings.findChildViewById(rootView, id);
      if (prize6Name == null) {
        break missingId;
      }

      // The special group is looked up last, after all six numbered groups.
      id = R.id.special_award_list;
      ConstraintLayout specialAwardList = ViewBindings.findChildViewById(rootView, id);
      if (specialAwardList == null) {
        break missingId;
      }

      id = R.id.special_prize_amount;
      TextView specialPrizeAmount = ViewBindings.findChildViewById(rootView, id);
      if (specialPrizeAmount == null) {
        break missingId;
      }

      id = R.id.special_prize_description;
      TextView specialPrizeDescription = ViewBindings.findChildViewById(rootView, id);
      if (specialPrizeDescription == null) {
        break missingId;
      }

      id = R.id.special_prize_name;
      TextView specialPrizeName = ViewBindings.findChildViewById(rootView, id);
      if (specialPrizeName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all thirty-one lookups succeeded.
      return new FragmentManualCheckInvoiceBinding((ConstraintLayout) rootView, awardDescription,
          awardPromptBubble, awardTitle, input1, input2, input3, inputTitle, normalAwardList,
          period, prize1Amount, prize1Description, prize1Name, prize2Amount, prize2Description,
          prize2Name, prize3Amount, prize3Description, prize3Name, prize4Amount, prize4Description,
          prize4Name, prize5Amount, prize5Description, prize5Name, prize6Amount, prize6Description,
          prize6Name, specialAwardList, specialPrizeAmount, specialPrizeDescription,
          specialPrizeName);
    }
    // id holds the first missing id; for example, if only prize_3_name is absent, every earlier
    // lookup succeeds and the message ends with the resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
