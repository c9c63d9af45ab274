package app.obd.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Badge;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.Tab;
import androidx.car.app.model.TabContents;
import androidx.car.app.model.TabTemplate;
import androidx.car.app.model.TemplateWrapper;
import androidx.car.app.model.Z_2;
import androidx.car.app.model.a_2;
import androidx.car.app.model.b0_2;
import androidx.car.app.model.b_2;
import androidx.car.app.model.c0_2;
import androidx.car.app.model.e0_2;
import androidx.car.app.model.h_2;
import androidx.car.app.model.j_2;
import androidx.car.app.model.m_2;
import androidx.car.app.model.s_2;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.v_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

import constraints.ActionConstraints;
import constraints.ColorConstraints;
import constraints.IconConstraints;
import constraints.TabContentsConstraints;
import constraints.TabsConstraints;
import constraints.TextConstraints;
import observer.DataObserver;
import util.MessageFormatter;

/**
 * Car screen that shows twelve DPF data cells, either all in one grid or split six and six across
 * two tabs, depending on the "android_auto_template" preference. It is its own LifecycleOwner and
 * rebuilds the whole template on every createTabTemplate call.
 */
public final class DpfTabScreen implements LifecycleOwner {
   public final LifecycleRegistry lifecycleRegistry;
   public final CarContext carContext;
   public final androidx.car.app.a_2 hostDispatcher;
   public boolean initialized;
   public SharedPreferences sharedPreferences;
   /**
    * Rows 1 to 12 are held as five parallel sets of fields. The same row number across titles,
    * subtitles, icon names, badge texts and badge colours makes up one grid cell. Titles start as
    * "nd" and the rest as empty strings, so a cell can be built before any data arrives. None of
    * them may be null, because createBadge and getIconByName call equals or switch on them.
    */
   public String row1Title;
   public String row2Title;
   public String row3Title;
   public String row4Title;
   public String row5Title;
   public String row6Title;
   public String row7Title;
   public String row8Title;
   public String row9Title;
   public String row10Title;
   public String row11Title;
   public String row12Title;
   public String row1Subtitle;
   public String row2Subtitle;
   public String row3Subtitle;
   public String row4Subtitle;
   public String row5Subtitle;
   public String row6Subtitle;
   public String row7Subtitle;
   public String row8Subtitle;
   public String row9Subtitle;
   public String row10Subtitle;
   public String row11Subtitle;
   public String row12Subtitle;
   public String row1Icon;
   public String row2Icon;
   public String row3Icon;
   public String row4Icon;
   public String row5Icon;
   public String row6Icon;
   public String row7Icon;
   public String row8Icon;
   public String row9Icon;
   public String row10Icon;
   public String row11Icon;
   public String row12Icon;
   public String row1BadgeText;
   public String row2BadgeText;
   public String row3BadgeText;
   public String row4BadgeText;
   public String row5BadgeText;
   public String row6BadgeText;
   public String row7BadgeText;
   public String row8BadgeText;
   public String row9BadgeText;
   public String row10BadgeText;
   public String row11BadgeText;
   public String row12BadgeText;
   public String row1BadgeColor;
   public String row2BadgeColor;
   public String row3BadgeColor;
   public String row4BadgeColor;
   public String row5BadgeColor;
   public String row6BadgeColor;
   public String row7BadgeColor;
   public String row8BadgeColor;
   public String row9BadgeColor;
   public String row10BadgeColor;
   public String row11BadgeColor;
   public String row12BadgeColor;
   public int iconCycleIndex = 0;
   public c0_2 tabTemplateBuilder;
   /**
    * Content ID of the selected tab. It is kept across rebuilds so the same tab stays active; null
    * or empty means no tab has been chosen yet.
    */
   public String activeTabId;
   public IconCompat currentIcon;
   /**
    * Must stay within TabsConstraints.DEFAULT's minimum and maximum, which are checked when the
    * tab template is built.
    */
   public final int tabCount = 2;
   public TemplateWrapper templateWrapper;

   /**
    * The default SharedPreferences are fetched once here, but the template type is re-read from
    * them on every build.
    */
   public DpfTabScreen(CarContext carContext, ScreenCallback lifecycleOwner) {
      super();
      this.lifecycleRegistry = new LifecycleRegistry(this);
      this.hostDispatcher = new androidx.car.app.a_2();
      this.row1Title = "nd";
      this.row2Title = "nd";
      this.row3Title = "nd";
      this.row4Title = "nd";
      this.row5Title = "nd";
      this.row6Title = "nd";
      this.row7Title = "nd";
      this.row8Title = "nd";
      this.row9Title = "nd";
      this.row10Title = "nd";
      this.row11Title = "nd";
      this.row12Title = "nd";
      this.row1Subtitle = "";
      this.row2Subtitle = "";
      this.row3Subtitle = "";
      this.row4Subtitle = "";
      this.row5Subtitle = "";
      this.row6Subtitle = "";
      this.row7Subtitle = "";
      this.row8Subtitle = "";
      this.row9Subtitle = "";
      this.row10Subtitle = "";
      this.row11Subtitle = "";
      this.row12Subtitle = "";
      this.row1Icon = "";
      this.row2Icon = "";
      this.row3Icon = "";
      this.row4Icon = "";
      this.row5Icon = "";
      this.row6Icon = "";
      this.row7Icon = "";
      this.row8Icon = "";
      this.row9Icon = "";
      this.row10Icon = "";
      this.row11Icon = "";
      this.row12Icon = "";
      this.row1BadgeText = "";
      this.row2BadgeText = "";
      this.row3BadgeText = "";
      this.row4BadgeText = "";
      this.row5BadgeText = "";
      this.row6BadgeText = "";
      this.row7BadgeText = "";
      this.row8BadgeText = "";
      this.row9BadgeText = "";
      this.row10BadgeText = "";
      this.row11BadgeText = "";
      this.row12BadgeText = "";
      this.row1BadgeColor = "";
      this.row2BadgeColor = "";
      this.row3BadgeColor = "";
      this.row4BadgeColor = "";
      this.row5BadgeColor = "";
      this.row6BadgeColor = "";
      this.row7BadgeColor = "";
      this.row8BadgeColor = "";
      this.row9BadgeColor = "";
      this.row10BadgeColor = "";
      this.row11BadgeColor = "";
      this.row12BadgeColor = "";
      this.sharedPreferences = null;
      // Fails with NullPointerException before carContext is stored or used for services and
      // preferences.
      Objects.requireNonNull(carContext);
      this.carContext = carContext;
      new ArrayList<>();
      ((androidx.car.app.constraints.a_2) carContext.getCarService(androidx.car.app.constraints.a_2.class)).a(0);
      ((androidx.car.app.constraints.a_2) carContext.getCarService(androidx.car.app.constraints.a_2.class)).a(1);
      this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(carContext);
      ((v_2) lifecycleOwner.target).d(this, new DataObserver(this));
   }

   /**
    * Builds a new template from the current field values. It returns a grid template when the
    * preference is "1" and a TabTemplate for any other value, including the default "2" used when
    * the key is absent. Each call advances the refresh icon by one frame.
    */
   public final e0_2 createTabTemplate() {
      String templateType = this.sharedPreferences.getString("android_auto_template", "2");
      if (templateType.equals("1")) {
         // Advance the animated refresh icon by one frame
         switch (this.iconCycleIndex) {
            // Case 0 is reached only on the first build. After that the index runs 1 to 6 and
            // wraps back to 1. Successive calls leave the index at 1, 2, 3, 4, 5, 6, 1, 2 and so
            // on, so the first frame shows once and the next six loop. An index outside 0 to 6
            // would leave currentIcon unchanged. Before the first frame that value is null, and
            // requireNonNull below would throw.
            case 0:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230822);
               this.iconCycleIndex = 1;
               break;
            case 1:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230823);
               this.iconCycleIndex = 2;
               break;
            case 2:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230824);
               this.iconCycleIndex = 3;
               break;
            case 3:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230825);
               this.iconCycleIndex = 4;
               break;
            case 4:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230826);
               this.iconCycleIndex = 5;
               break;
            case 5:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230827);
               this.iconCycleIndex = 6;
               break;
            case 6:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230828);
               this.iconCycleIndex = 1;
         }

         // Grid mode puts all twelve cells in one list, in row order. None of them gets a click
         // listener, so the strip action is the only clickable element.
         s_2 listBuilder = new s_2();
         j_2 item1 = new j_2();
         item1.d(this.row1Title);
         item1.c(this.row1Subtitle);
         IconCompat icon1 = getIconByName(this.row1Icon);
         item1.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon1, icon1, null, 1), this.createBadge(this.row1BadgeText, this.row1BadgeColor));
         GridItem gridItem1 = item1.a();
         listBuilder.a.add(gridItem1);
         j_2 item2 = new j_2();
         item2.d(this.row2Title);
         item2.c(this.row2Subtitle);
         IconCompat icon2 = getIconByName(this.row2Icon);
         item2.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon2, icon2, null, 1), this.createBadge(this.row2BadgeText, this.row2BadgeColor));
         GridItem gridItem2 = item2.a();
         listBuilder.a.add(gridItem2);
         j_2 item3 = new j_2();
         item3.d(this.row3Title);
         item3.c(this.row3Subtitle);
         IconCompat icon3 = getIconByName(this.row3Icon);
         item3.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon3, icon3, null, 1), this.createBadge(this.row3BadgeText, this.row3BadgeColor));
         GridItem gridItem3 = item3.a();
         listBuilder.a.add(gridItem3);
         j_2 item4 = new j_2();
         item4.d(this.row4Title);
         item4.c(this.row4Subtitle);
         IconCompat icon4 = getIconByName(this.row4Icon);
         item4.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon4, icon4, null, 1), this.createBadge(this.row4BadgeText, this.row4BadgeColor));
         GridItem gridItem4 = item4.a();
         listBuilder.a.add(gridItem4);
         j_2 item5 = new j_2();
         item5.d(this.row5Title);
         item5.c(this.row5Subtitle);
         IconCompat icon5 = getIconByName(this.row5Icon);
         item5.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon5, icon5, null, 1), this.createBadge(this.row5BadgeText, this.row5BadgeColor));
         GridItem gridItem5 = item5.a();
         listBuilder.a.add(gridItem5);
         j_2 item6 = new j_2();
         item6.d(this.row6Title);
         item6.c(this.row6Subtitle);
         IconCompat icon6 = getIconByName(this.row6Icon);
         item6.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon6, icon6, null, 1), this.createBadge(this.row6BadgeText, this.row6BadgeColor));
         GridItem gridItem6 = item6.a();
         listBuilder.a.add(gridItem6);
         j_2 item7 = new j_2();
         item7.d(this.row7Title);
         item7.c(this.row7Subtitle);
         IconCompat icon7 = getIconByName(this.row7Icon);
         item7.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon7, icon7, null, 1), this.createBadge(this.row7BadgeText, this.row7BadgeColor));
         GridItem gridItem7 = item7.a();
         listBuilder.a.add(gridItem7);
         j_2 item8 = new j_2();
         item8.d(this.row8Title);
         item8.c(this.row8Subtitle);
         IconCompat icon8 = getIconByName(this.row8Icon);
         item8.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon8, icon8, null, 1), this.createBadge(this.row8BadgeText, this.row8BadgeColor));
         GridItem gridItem8 = item8.a();
         listBuilder.a.add(gridItem8);
         j_2 item9 = new j_2();
         item9.d(this.row9Title);
         item9.c(this.row9Subtitle);
         IconCompat icon9 = getIconByName(this.row9Icon);
         item9.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon9, icon9, null, 1), this.createBadge(this.row9BadgeText, this.row9BadgeColor));
         GridItem gridItem9 = item9.a();
         listBuilder.a.add(gridItem9);
         j_2 item10 = new j_2();
         item10.d(this.row10Title);
         item10.c(this.row10Subtitle);
         IconCompat icon10 = getIconByName(this.row10Icon);
         item10.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon10, icon10, null, 1), this.createBadge(this.row10BadgeText, this.row10BadgeColor));
         GridItem gridItem10 = item10.a();
         listBuilder.a.add(gridItem10);
         j_2 item11 = new j_2();
         item11.d(this.row11Title);
         item11.c(this.row11Subtitle);
         IconCompat icon11 = getIconByName(this.row11Icon);
         item11.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon11, icon11, null, 1), this.createBadge(this.row11BadgeText, this.row11BadgeColor));
         GridItem gridItem11 = item11.a();
         listBuilder.a.add(gridItem11);
         j_2 item12 = new j_2();
         item12.d(this.row12Title);
         item12.c(this.row12Subtitle);
         IconCompat icon12 = getIconByName(this.row12Icon);
         item12.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon12, icon12, null, 1), this.createBadge(this.row12BadgeText, this.row12BadgeColor));
         GridItem gridItem12 = item12.a();
         listBuilder.a.add(gridItem12);
         m_2 gridBuilder = new m_2();
         gridBuilder.a = listBuilder.a();
         CarText title = CarText.create("VAG DPF");
         TextConstraints.TITLE.validate(title);
         gridBuilder.b = title;
         gridBuilder.f = 1;
         Action appIconAction = Action.APP_ICON;
         ActionConstraints.GRID_HEADER.validate(Collections.singletonList(appIconAction));
         gridBuilder.c = appIconAction;
         // Action strip with the animated refresh action
         b_2 stripBuilder = new b_2();
         a_2 refreshBuilder = new a_2();
         String actionTitle = this.carContext.getResources().getString(2131755149);
         Objects.requireNonNull(actionTitle);
         refreshBuilder.a = CarText.create(actionTitle);
         IconCompat stripIcon = this.currentIcon;
         Objects.requireNonNull(stripIcon);
         IconConstraints.DEFAULT.checkIcon(stripIcon);
         CarIcon actionIcon = new CarIcon(stripIcon, null, 1);
         IconConstraints.STRICT.validate(actionIcon);
         refreshBuilder.b = actionIcon;
         refreshBuilder.c = OnClickDelegateImpl.create(new ItemClickListener(this, 0));
         Action stripAction = refreshBuilder.a();
         // A second action of a type already in the strip is rejected, except for type 1, which
         // may repeat.
         int type = stripAction.getType();
         HashSet actionTypes = stripBuilder.b;
         if (type != 1 && actionTypes.contains(type)) {
            throw new IllegalArgumentException("Duplicated action types are disallowed: " + stripAction);
         }
         CarText stripActionTitle = stripAction.getTitle();
         if (stripActionTitle != null) {
            TextConstraints.ACTION_TITLE.validate(stripActionTitle);
         }
         actionTypes.add(type);
         ArrayList stripActions = stripBuilder.a;
         stripActions.add(stripAction);
         if (stripActions.isEmpty()) {
            throw new IllegalStateException("Action strip must contain at least one action");
         }
         ActionStrip actionStrip = new ActionStrip(stripBuilder);
         ActionConstraints.ACTION_STRIP.validate(actionStrip.getActions());
         gridBuilder.d = actionStrip;
         return gridBuilder.a();
      } else {
         // A fresh builder is created and stored on every call, so tabs from an earlier build are
         // never carried over.
         c0_2 builder = new c0_2(new ScreenCallback(this));
         Action appIconAction = Action.APP_ICON;
         Objects.requireNonNull(appIconAction);
         ActionConstraints.TAB_HEADER.validate(Collections.singletonList(appIconAction));
         builder.b = appIconAction;
         this.tabTemplateBuilder = builder;
         // Advance the animated refresh icon by one frame
         switch (this.iconCycleIndex) {
            // Same frame cycle as the grid branch. Tab 0's icon below uses the frame chosen here.
            case 0:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230822);
               this.iconCycleIndex = 1;
               break;
            case 1:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230823);
               this.iconCycleIndex = 2;
               break;
            case 2:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230824);
               this.iconCycleIndex = 3;
               break;
            case 3:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230825);
               this.iconCycleIndex = 4;
               break;
            case 4:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230826);
               this.iconCycleIndex = 5;
               break;
            case 5:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230827);
               this.iconCycleIndex = 6;
               break;
            case 6:
               this.currentIcon = IconCompat.createWithResource(this.carContext, 2131230828);
               this.iconCycleIndex = 1;
         }

         // Tab IDs are the loop index as text, "0" and "1", which keeps them unique and non-empty
         // as the checks further down require.
         for(int i = 0; i < this.tabCount; ++i) {
            String tabContentId = String.valueOf(i);
            String tabTitle;
            CarIcon tabEmblem;
            GridTemplate gridTemplate;
            switch (i) {
               case 0: {
                  gridTemplate = this.createGridTemplate();
                  tabTitle = this.carContext.getResources().getString(2131755167);
                  IconCompat initialIcon = this.currentIcon;
                  Objects.requireNonNull(initialIcon);
                  IconConstraints.DEFAULT.checkIcon(initialIcon);
                  tabEmblem = new CarIcon(initialIcon, null, 1);
                  break;
               }
               case 1: {
                  // Tab 1 shows rows 7 to 12, while tab 0 gets rows 1 to 6 from
                  // createGridTemplate.
                  s_2 listBuilder = new s_2();
                  j_2 item7 = new j_2();
                  item7.d(this.row7Title);
                  item7.c(this.row7Subtitle);
                  IconCompat icon7 = getIconByName(this.row7Icon);
                  item7.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon7, icon7, null, 1), this.createBadge(this.row7BadgeText, this.row7BadgeColor));
                  GridItem gridItem7 = item7.a();
                  listBuilder.a.add(gridItem7);
                  j_2 item8 = new j_2();
                  item8.d(this.row8Title);
                  item8.c(this.row8Subtitle);
                  IconCompat icon8 = getIconByName(this.row8Icon);
                  item8.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon8, icon8, null, 1), this.createBadge(this.row8BadgeText, this.row8BadgeColor));
                  GridItem gridItem8 = item8.a();
                  listBuilder.a.add(gridItem8);
                  j_2 item9 = new j_2();
                  item9.d(this.row9Title);
                  item9.c(this.row9Subtitle);
                  IconCompat icon9 = getIconByName(this.row9Icon);
                  item9.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon9, icon9, null, 1), this.createBadge(this.row9BadgeText, this.row9BadgeColor));
                  GridItem gridItem9 = item9.a();
                  listBuilder.a.add(gridItem9);
                  j_2 item10 = new j_2();
                  item10.d(this.row10Title);
                  item10.c(this.row10Subtitle);
                  IconCompat icon10 = getIconByName(this.row10Icon);
                  item10.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon10, icon10, null, 1), this.createBadge(this.row10BadgeText, this.row10BadgeColor));
                  GridItem gridItem10 = item10.a();
                  listBuilder.a.add(gridItem10);
                  j_2 item11 = new j_2();
                  item11.d(this.row11Title);
                  item11.c(this.row11Subtitle);
                  IconCompat icon11 = getIconByName(this.row11Icon);
                  item11.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon11, icon11, null, 1), this.createBadge(this.row11BadgeText, this.row11BadgeColor));
                  GridItem gridItem11 = item11.a();
                  listBuilder.a.add(gridItem11);
                  j_2 item12 = new j_2();
                  item12.d(this.row12Title);
                  item12.c(this.row12Subtitle);
                  IconCompat icon12 = getIconByName(this.row12Icon);
                  item12.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon12, icon12, null, 1), this.createBadge(this.row12BadgeText, this.row12BadgeColor));
                  GridItem gridItem12 = item12.a();
                  listBuilder.a.add(gridItem12);
                  m_2 gridBuilder = new m_2();
                  gridBuilder.a = listBuilder.a();
                  CarText title = CarText.create("VAG DPF");
                  TextConstraints.TITLE.validate(title);
                  gridBuilder.b = title;
                  Action action = this.createAction();
                  ArrayList actions = gridBuilder.e;
                  // The new action list is validated on a copy first, so a failed check leaves the
                  // builder's own list without the action.
                  ArrayList newActions = new ArrayList(actions);
                  newActions.add(action);
                  ActionConstraints.GRID_ACTIONS.validate(newActions);
                  actions.add(action);
                  gridBuilder.f = 1;
                  gridTemplate = gridBuilder.a();
                  tabTitle = this.carContext.getResources().getString(2131755168);
                  // Tab 1's icon always uses the resource of the first animation frame, so unlike
                  // tab 0 it does not change between builds.
                  IconCompat carrotIcon = IconCompat.createWithResource(this.carContext, 2131230822);
                  tabEmblem = MessageFormatter.createIcon(IconConstraints.DEFAULT, carrotIcon, carrotIcon, null, 1);
                  break;
               }
               // Reached only if tabCount grows past 2. Any extra tab would repeat tab 0's grid,
               // title and icon under a new content ID.
               default: {
                  gridTemplate = this.createGridTemplate();
                  tabTitle = this.carContext.getResources().getString(2131755167);
                  IconCompat initialIcon = this.currentIcon;
                  Objects.requireNonNull(initialIcon);
                  IconConstraints.DEFAULT.checkIcon(initialIcon);
                  tabEmblem = new CarIcon(initialIcon, null, 1);
                  break;
               }
            }

            b0_2 contentBuilder = new b0_2();
            if (!TabContentsConstraints.DEFAULT.allowedTypes.contains(GridTemplate.class)) {
               throw new IllegalArgumentException("Type is not allowed in tabs: ".concat("GridTemplate"));
            }
            contentBuilder.a = gridTemplate;
            TabContents tabContent = new TabContents(contentBuilder);
            Z_2 tabBuilder = new Z_2();
            Objects.requireNonNull(tabTitle);
            CarText tabText = CarText.create(tabTitle);
            if (tabText.isEmpty()) {
               throw new IllegalArgumentException("The title cannot be null or empty");
            }
            TextConstraints.TAB_TITLE.validate(tabText);
            tabBuilder.a = tabText;
            IconConstraints.STRICT.validate(tabEmblem);
            tabBuilder.b = tabEmblem;
            Objects.requireNonNull(tabContentId);
            if (tabContentId.isEmpty()) {
               throw new IllegalArgumentException("The content ID cannot be null or empty");
            }
            tabBuilder.c = tabContentId;
            // The first tab becomes active unless another one was selected before
            if (TextUtils.isEmpty(this.activeTabId) && i == 0) {
               this.activeTabId = tabContentId;
               this.tabTemplateBuilder.d = tabContent;
            } else if (TextUtils.equals(this.activeTabId, tabContentId)) {
               this.tabTemplateBuilder.d = tabContent;
            }

            if (tabBuilder.a == null) {
               throw new IllegalStateException("A title must be set for the tab");
            }
            if (tabBuilder.b == null) {
               throw new IllegalStateException("A icon must be set for the tab");
            }
            if (tabBuilder.c == null) {
               throw new IllegalStateException("A content ID must be set for the tab");
            }
            Tab tab = new Tab(tabBuilder);
            this.tabTemplateBuilder.c.add(tab);
         }

         c0_2 templateBuilder = this.tabTemplateBuilder;
         String activeContentId = this.activeTabId;
         // Cannot be null here, because the first loop pass sets it whenever it was empty.
         Objects.requireNonNull(activeContentId);
         if (activeContentId.isEmpty()) {
            throw new IllegalArgumentException("The content ID cannot be null or empty");
         }
         templateBuilder.e = activeContentId;
         ArrayList tabs = templateBuilder.c;
         boolean hasContent = templateBuilder.d != null && !tabs.isEmpty();
         if (!hasContent) {
            throw new IllegalStateException("Template is not in a loading state but does not contain tabs or tab contents");
         }
         if (hasContent && templateBuilder.e == null) {
            throw new IllegalStateException("Template requires setting content ID for the active tab when not in Loading state");
         }
         if (hasContent) {
            String activeId = templateBuilder.e;
            if (activeId != null) {
               TabsConstraints tabLimits = TabsConstraints.DEFAULT;
               int maxTabs = tabLimits.maxTabs;
               int tabTotal = tabs.size();
               int minTabs = tabLimits.minTabs;
               if (tabTotal < minTabs) {
                  throw new IllegalArgumentException("There must be at least " + minTabs + " tab(s) added, but only found "
                          + tabs.size());
               }
               if (tabs.size() > maxTabs) {
                  throw new IllegalArgumentException("There cannot be more than " + maxTabs + " tabs added, found "
                          + tabs.size());
               }
               // Every content ID must be unique and one of them must equal the active ID;
               // otherwise IllegalArgumentException is thrown.
               HashSet<String> tabIds = new HashSet<>();
               int tabListSize = tabs.size();
               int index = 0;
               boolean activeFound = false;
               while (index < tabListSize) {
                  Tab tab = (Tab) tabs.get(index);
                  index++;
                  if (activeId.equals(tab.getContentId())) {
                     activeFound = true;
                  }
                  if (!tabIds.add(tab.getContentId())) {
                     throw new IllegalArgumentException("Found duplicate tab ID: " + tab.getContentId()
                             + ". Each tab must have a unique ID.");
                  }
               }
               if (!activeFound) {
                  throw new IllegalArgumentException("There is no tab with content ID matching the active tab content ID set on the template");
               }
            }
         }
         if (templateBuilder.b == null) {
            throw new IllegalArgumentException("Template requires a Header Action of TYPE_APP_ICON when not in Loading state");
         }
         return new TabTemplate(templateBuilder);
      }
   }

   /**
    * Builds the blue action added to each grid in tab mode. Its icon uses the same resource as the
    * "car_filter_managed_fill" and "car_filter_fill" cell icons.
    */
   public final Action createAction() {
      a_2 actionBuilder = new a_2();
      IconCompat iconCompat = IconCompat.createWithResource(this.carContext, 2131230812);
      CarIcon carIcon = MessageFormatter.createIcon(IconConstraints.DEFAULT, iconCompat, iconCompat, null, 1);
      IconConstraints.STRICT.validate(carIcon);
      actionBuilder.b = carIcon;
      CarColor blue = CarColor.BLUE;
      Objects.requireNonNull(blue);
      ColorConstraints.DEFAULT.validate(blue);
      actionBuilder.d = blue;
      actionBuilder.c = OnClickDelegateImpl.create(new ActionClickListener(this));
      return actionBuilder.a();
   }

   /**
    * Grid for tab 0: rows 1 to 6 plus the blue action. Only the first cell gets a click listener.
    */
   public final GridTemplate createGridTemplate() {
      s_2 listBuilder = new s_2();
      j_2 item1 = new j_2();
      item1.d(this.row1Title);
      item1.c(this.row1Subtitle);
      IconCompat icon1 = getIconByName(this.row1Icon);
      item1.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon1, icon1, null, 1), this.createBadge(this.row1BadgeText, this.row1BadgeColor));
      item1.d = OnClickDelegateImpl.create(new ItemClickListener(this, 1));
      GridItem gridItem1 = item1.a();
      listBuilder.a.add(gridItem1);
      j_2 item2 = new j_2();
      item2.d(this.row2Title);
      item2.c(this.row2Subtitle);
      IconCompat icon2 = getIconByName(this.row2Icon);
      item2.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon2, icon2, null, 1), this.createBadge(this.row2BadgeText, this.row2BadgeColor));
      GridItem gridItem2 = item2.a();
      listBuilder.a.add(gridItem2);
      j_2 item3 = new j_2();
      item3.d(this.row3Title);
      item3.c(this.row3Subtitle);
      IconCompat icon3 = getIconByName(this.row3Icon);
      item3.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon3, icon3, null, 1), this.createBadge(this.row3BadgeText, this.row3BadgeColor));
      GridItem gridItem3 = item3.a();
      listBuilder.a.add(gridItem3);
      j_2 item4 = new j_2();
      item4.d(this.row4Title);
      item4.c(this.row4Subtitle);
      IconCompat icon4 = getIconByName(this.row4Icon);
      item4.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon4, icon4, null, 1), this.createBadge(this.row4BadgeText, this.row4BadgeColor));
      GridItem gridItem4 = item4.a();
      listBuilder.a.add(gridItem4);
      j_2 item5 = new j_2();
      item5.d(this.row5Title);
      item5.c(this.row5Subtitle);
      IconCompat icon5 = getIconByName(this.row5Icon);
      item5.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon5, icon5, null, 1), this.createBadge(this.row5BadgeText, this.row5BadgeColor));
      GridItem gridItem5 = item5.a();
      listBuilder.a.add(gridItem5);
      j_2 item6 = new j_2();
      item6.d(this.row6Title);
      item6.c(this.row6Subtitle);
      IconCompat icon6 = getIconByName(this.row6Icon);
      item6.b(MessageFormatter.createIcon(IconConstraints.DEFAULT, icon6, icon6, null, 1), this.createBadge(this.row6BadgeText, this.row6BadgeColor));
      GridItem gridItem6 = item6.a();
      listBuilder.a.add(gridItem6);
      m_2 gridBuilder = new m_2();
      gridBuilder.a = listBuilder.a();
      CarText title = CarText.create("VAG DPF");
      TextConstraints.TITLE.validate(title);
      gridBuilder.b = title;
      Action action = this.createAction();
      ArrayList actions = gridBuilder.e;
      // Validated on a copy before adding, so a rejected action never reaches the builder's list.
      ArrayList newActions = new ArrayList(actions);
      newActions.add(action);
      ActionConstraints.GRID_ACTIONS.validate(newActions);
      actions.add(action);
      gridBuilder.f = 1;
      return gridBuilder.a();
   }

   public final void onOwnerChanged(androidx.lifecycle.j_2 lifecycleOwner) {
      androidx.car.app.utils.l_2.b(new androidx.car.app.l_2(this, 2, lifecycleOwner));
   }

   @Override
   public final LifecycleRegistry getLifecycle() {
      return this.lifecycleRegistry;
   }

   /**
    * Colour names match exactly and case-sensitively. Anything other than "green" or "red",
    * including an empty string, gives opaque mid-grey (128, 128, 128) for both the light and the
    * dark variant. A null text or colour name throws NullPointerException.
    */
   public static Badge createBadge(String text, String colorName) {
      CarColor badgeColor;
      if (colorName.equals("green")) {
         badgeColor = CarColor.GREEN;
      } else if (colorName.equals("red")) {
         badgeColor = CarColor.RED;
      } else {
         badgeColor = CarColor.createCustom(Color.argb(255, 128, 128, 128), Color.argb(255, 128, 128, 128));
      }

      // A badge text of exactly "0" gives a colour-only badge with no image. Any other text,
      // including an empty one, is drawn into a bitmap icon.
      if (text.equals("0")) {
         h_2 emptyBuilder = new h_2();
         emptyBuilder.a = badgeColor;
         return new Badge(emptyBuilder);
      } else {
         // Render the badge text centred on a small bitmap
         int desiredSizePx = 48;
         // The bitmap is 48 by 48 px in ARGB_8888, and the text size is half the edge, 24 px.
         Bitmap bitmap = Bitmap.createBitmap(desiredSizePx, desiredSizePx, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         // Flag 1 is Paint.ANTI_ALIAS_FLAG.
         Paint circlePaint = new Paint(1);
         circlePaint.setColor(0);
         float radius = (float)desiredSizePx / 2.0F;
         float cx = (float)desiredSizePx / 2.0F;
         float cy = (float)desiredSizePx / 2.0F;
         canvas.drawCircle(cx, cy, radius, circlePaint);
         Paint textPaint = new Paint(1);
         textPaint.setColor(-65281);
         textPaint.setTextSize((float)desiredSizePx * 0.5F);
         textPaint.setTypeface(Typeface.DEFAULT_BOLD);
         textPaint.setTextAlign(Paint.Align.CENTER);
         Rect bounds = new Rect();
         textPaint.getTextBounds(text, 0, text.length(), bounds);
         float x = (float)canvas.getWidth() / 2.0F;
         // The text is centred by its glyph bounds rather than by font metrics. If a string
         // measures top -17 and bottom 0, its centre is -8.5, so the baseline goes at 24 + 8.5 =
         // 32.5 and the ink sits centred on the 48 px canvas.
         float boundsTopBottomCenter = (bounds.top + bounds.bottom) / 2.0F;
         float y = (float)canvas.getHeight() / 2.0F - boundsTopBottomCenter;
         canvas.drawText(text, x, y, textPaint);
         PorterDuff.Mode defaultTintMode = IconCompat.DEFAULT_TINT_MODE;
         bitmap.getClass();
         // Type 1 is IconCompat's bitmap type, and the bitmap is stored directly as its payload.
         IconCompat icon = new IconCompat(1);
         icon.mObj1 = bitmap;
         h_2 builder = new h_2();
         builder.a = badgeColor;
         builder.b = MessageFormatter.createIcon(IconConstraints.DEFAULT, icon, icon, null, 1);
         return new Badge(builder);
      }
   }

   /**
    * Maps a cell icon name to a drawable in two steps, name to index and index to resource. Names
    * are matched exactly. Unknown names, including the empty default, fall back to the same
    * resource as "car_filter_managed" and "car_filter". A null name throws NullPointerException
    * from the string switch.
    */
   public final IconCompat getIconByName(String iconName) {
      int iconIndex = -1;
      switch (iconName) {
         case "car_filter_managed_fill_red":
            iconIndex = 0;
            break;
         case "car_filter_oil_ash":
            iconIndex = 1;
            break;
         case "car_filter_managed_fill_1_red":
            iconIndex = 2;
            break;
         case "car_filter_managed_fill_2_red":
            iconIndex = 3;
            break;
         case "car_filter_managed_fill_3_red":
            iconIndex = 4;
            break;
         case "car_time_red":
            iconIndex = 5;
            break;
         case "car_filter_managed_red":
            iconIndex = 6;
            break;
         case "car_filter_managed_fill":
            iconIndex = 7;
            break;
         case "car_pressure":
            iconIndex = 8;
            break;
         case "car_temp":
            iconIndex = 9;
            break;
         case "car_time":
            iconIndex = 10;
            break;
         case "car_filter_managed_fill_1":
            iconIndex = 11;
            break;
         case "car_filter_managed_fill_2":
            iconIndex = 12;
            break;
         case "car_filter_managed_fill_3":
            iconIndex = 13;
            break;
         case "car_filter_managed":
            iconIndex = 14;
            break;
         case "car_egr":
            iconIndex = 15;
            break;
         case "car_fan":
            iconIndex = 16;
            break;
         case "car_filter_fill":
            iconIndex = 17;
            break;
         case "car_filter":
            iconIndex = 18;
            break;
         case "car_injector":
            iconIndex = 19;
            break;
         case "car_distance":
            iconIndex = 20;
            break;
         default:
            break;
      }

      // Some indexes share a resource: 7 and 17 use one drawable, and 14, 18 and the default use
      // another.
      switch (iconIndex) {
         case 0:
            return IconCompat.createWithResource(this.carContext, 2131230819);
         case 1:
            return IconCompat.createWithResource(this.carContext, 2131230820);
         case 2:
            return IconCompat.createWithResource(this.carContext, 2131230814);
         case 3:
            return IconCompat.createWithResource(this.carContext, 2131230816);
         case 4:
            return IconCompat.createWithResource(this.carContext, 2131230818);
         case 5:
            return IconCompat.createWithResource(this.carContext, 2131230834);
         case 6:
            return IconCompat.createWithResource(this.carContext, 2131230821);
         case 7:
            return IconCompat.createWithResource(this.carContext, 2131230812);
         case 8:
            return IconCompat.createWithResource(this.carContext, 2131230831);
         case 9:
            return IconCompat.createWithResource(this.carContext, 2131230832);
         case 10:
            return IconCompat.createWithResource(this.carContext, 2131230833);
         case 11:
            return IconCompat.createWithResource(this.carContext, 2131230813);
         case 12:
            return IconCompat.createWithResource(this.carContext, 2131230815);
         case 13:
            return IconCompat.createWithResource(this.carContext, 2131230817);
         case 14:
            return IconCompat.createWithResource(this.carContext, 2131230811);
         case 15:
            return IconCompat.createWithResource(this.carContext, 2131230809);
         case 16:
            return IconCompat.createWithResource(this.carContext, 2131230810);
         case 17:
            return IconCompat.createWithResource(this.carContext, 2131230812);
         case 18:
            return IconCompat.createWithResource(this.carContext, 2131230811);
         case 19:
            return IconCompat.createWithResource(this.carContext, 2131230829);
         case 20:
            return IconCompat.createWithResource(this.carContext, 2131230808);
         default:
            return IconCompat.createWithResource(this.carContext, 2131230811);
      }
   }
}
