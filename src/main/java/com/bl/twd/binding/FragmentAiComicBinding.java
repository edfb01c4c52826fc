/*
 * Binds a layout with a FrameLayout root and twenty-two required child views, covering the app
 * bar, buttons, cards, text fields, a RecyclerView and a ViewPager2. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up each child in a fixed order and
 * stops at the first one that is missing. Only when all lookups succeed does bind call the private
 * constructor, so every public field of a returned instance refers to a view under getRoot().
 */
package com.bl.twd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bl.twd.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Layout "fragment_ai_comic.xml" 的视图绑定实现类
 */
public final class FragmentAiComicBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts it from View, so the layout root
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout btnAssetManger;

  @NonNull
  public final LinearLayout btnScriptCreate;

  @NonNull
  public final LinearLayout btnStartCreate;

  @NonNull
  public final TextView btnTopAction;

  @NonNull
  public final LinearLayout cardCreateSuggestion;

  @NonNull
  public final LinearLayout cardHotGenre;

  @NonNull
  public final LinearLayout cardRecentProgress;

  @NonNull
  public final LinearLayout cardRecommendTemplate;

  @NonNull
  public final LinearLayout homePrimaryActions;

  @NonNull
  public final LinearLayout homeStatsRow;

  @NonNull
  public final LinearLayout layoutRefresh;

  @NonNull
  public final RecyclerView rvCategories;

  /**
   * Typed as a plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvCreateSuggestionValue;

  @NonNull
  public final TextView tvHomeBadge;

  @NonNull
  public final TextView tvHomeHeroDesc;

  @NonNull
  public final TextView tvHomeHeroTitle;

  @NonNull
  public final TextView tvHotGenreValue;

  @NonNull
  public final TextView tvRecentProgressValue;

  @NonNull
  public final TextView tvRecommendTemplateValue;

  @NonNull
  public final ViewPager2 vpComics;

  /**
   * Private and reached only from bind, after every reference has been checked for null.
   */
  private FragmentAiComicBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout btnAssetManger, @NonNull LinearLayout btnScriptCreate,
      @NonNull LinearLayout btnStartCreate, @NonNull TextView btnTopAction,
      @NonNull LinearLayout cardCreateSuggestion, @NonNull LinearLayout cardHotGenre,
      @NonNull LinearLayout cardRecentProgress, @NonNull LinearLayout cardRecommendTemplate,
      @NonNull LinearLayout homePrimaryActions, @NonNull LinearLayout homeStatsRow,
      @NonNull LinearLayout layoutRefresh, @NonNull RecyclerView rvCategories,
      @NonNull View statusBarView, @NonNull TextView tvCreateSuggestionValue,
      @NonNull TextView tvHomeBadge, @NonNull TextView tvHomeHeroDesc,
      @NonNull TextView tvHomeHeroTitle, @NonNull TextView tvHotGenreValue,
      @NonNull TextView tvRecentProgressValue, @NonNull TextView tvRecommendTemplateValue,
      @NonNull ViewPager2 vpComics) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnAssetManger = btnAssetManger;
    this.btnScriptCreate = btnScriptCreate;
    this.btnStartCreate = btnStartCreate;
    this.btnTopAction = btnTopAction;
    this.cardCreateSuggestion = cardCreateSuggestion;
    this.cardHotGenre = cardHotGenre;
    this.cardRecentProgress = cardRecentProgress;
    this.cardRecommendTemplate = cardRecommendTemplate;
    this.homePrimaryActions = homePrimaryActions;
    this.homeStatsRow = homeStatsRow;
    this.layoutRefresh = layoutRefresh;
    this.rvCategories = rvCategories;
    this.statusBarView = statusBarView;
    this.tvCreateSuggestionValue = tvCreateSuggestionValue;
    this.tvHomeBadge = tvHomeBadge;
    this.tvHomeHeroDesc = tvHomeHeroDesc;
    this.tvHomeHeroTitle = tvHomeHeroTitle;
    this.tvHotGenreValue = tvHotGenreValue;
    this.tvRecentProgressValue = tvRecentProgressValue;
    this.tvRecommendTemplateValue = tvRecommendTemplateValue;
    this.vpComics = vpComics;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiComicBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiComicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ai_comic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the lookups search the same root whether or not it is
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentAiComicBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. When a break leaves the labeled block, id still holds the id
    // that returned null.
    int id;
    missingId: {
      id = R.id.app_bar;
      // findViewById searches rootView and its descendants. A view found under this id that is not
      // an AppBarLayout throws ClassCastException at this assignment, not a NullPointerException.
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // Lookups run in declaration order. For example, if btn_start_create is absent, app_bar,
      // btn_asset_manger and btn_script_create resolve, the break leaves id equal to
      // R.id.btn_start_create, and none of the later lookups run.
      id = R.id.btn_asset_manger;
      LinearLayout btnAssetManger = rootView.findViewById(id);
      if (btnAssetManger == null) {
        break missingId;
      }

      id = R.id.btn_script_create;
      LinearLayout btnScriptCreate = rootView.findViewById(id);
      if (btnScriptCreate == null) {
        break missingId;
      }

      id = R.id.btn_start_create;
      LinearLayout btnStartCreate = rootView.findViewById(id);
      if (btnStartCreate == null) {
        break missingId;
      }

      id = R.id.btn_top_action;
      TextView btnTopAction = rootView.findViewById(id);
      if (btnTopAction == null) {
        break missingId;
      }

      id = R.id.card_create_suggestion;
      LinearLayout cardCreateSuggestion = rootView.findViewById(id);
      if (cardCreateSuggestion == null) {
        break missingId;
      }

      id = R.id.card_hot_genre;
      LinearLayout cardHotGenre = rootView.findViewById(id);
      if (cardHotGenre == null) {
        break missingId;
      }

      id = R.id.card_recent_progress;
      LinearLayout cardRecentProgress = rootView.findViewById(id);
      if (cardRecentProgress == null) {
        break missingId;
      }

      id = R.id.card_recommend_template;
      LinearLayout cardRecommendTemplate = rootView.findViewById(id);
      if (cardRecommendTemplate == null) {
        break missingId;
      }

      id = R.id.home_primary_actions;
      LinearLayout homePrimaryActions = rootView.findViewById(id);
      if (homePrimaryActions == null) {
        break missingId;
      }

      id = R.id.home_stats_row;
      LinearLayout homeStatsRow = rootView.findViewById(id);
      if (homeStatsRow == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      LinearLayout layoutRefresh = rootView.findViewById(id);
      if (layoutRefresh == null) {
        break missingId;
      }

      // A RecyclerView is needed here; only the lookup is checked, and no adapter or layout
      // manager is set.
      id = R.id.rv_categories;
      RecyclerView rvCategories = rootView.findViewById(id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tv_create_suggestion_value;
      TextView tvCreateSuggestionValue = rootView.findViewById(id);
      if (tvCreateSuggestionValue == null) {
        break missingId;
      }

      id = R.id.tv_home_badge;
      TextView tvHomeBadge = rootView.findViewById(id);
      if (tvHomeBadge == null) {
        break missingId;
      }

      id = R.id.tv_home_hero_desc;
      TextView tvHomeHeroDesc = rootView.findViewById(id);
      if (tvHomeHeroDesc == null) {
        break missingId;
      }

      id = R.id.tv_home_hero_title;
      TextView tvHomeHeroTitle = rootView.findViewById(id);
      if (tvHomeHeroTitle == null) {
        break missingId;
      }

      id = R.id.tv_hot_genre_value;
      TextView tvHotGenreValue = rootView.findViewById(id);
      if (tvHotGenreValue == null) {
        break missingId;
      }

      id = R.id.tv_recent_progress_value;
      TextView tvRecentProgressValue = rootView.findViewById(id);
      if (tvRecentProgressValue == null) {
        break missingId;
      }

      id = R.id.tv_recommend_template_value;
      TextView tvRecommendTemplateValue = rootView.findViewById(id);
      if (tvRecommendTemplateValue == null) {
        break missingId;
      }

      // This is the last required lookup; passing it means all twenty-two children were found.
      id = R.id.vp_comics;
      ViewPager2 vpComics = rootView.findViewById(id);
      if (vpComics == null) {
        break missingId;
      }

      // The FrameLayout cast needs the inflated root to be a FrameLayout, matching the rootView
      // field type.
      return new FragmentAiComicBinding((FrameLayout) rootView, appBar, btnAssetManger,
          btnScriptCreate, btnStartCreate, btnTopAction, cardCreateSuggestion, cardHotGenre,
          cardRecentProgress, cardRecommendTemplate, homePrimaryActions, homeStatsRow,
          layoutRefresh, rvCategories, statusBarView, tvCreateSuggestionValue, tvHomeBadge,
          tvHomeHeroDesc, tvHomeHeroTitle, tvHotGenreValue, tvRecentProgressValue,
          tvRecommendTemplateValue, vpComics);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
