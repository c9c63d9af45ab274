/*
 * Builds the Android Auto template for a twelve-cell DPF readout from per-row string fields, one
 * each for title, subtitle, icon name, badge text and badge colour, which the registered observer
 * refills between builds. Each call of onGetTemplate reads the "android_auto_template" preference.
 * "1" gives one GridTemplate with all twelve cells and a refresh action strip, and any other value
 * gives a TabTemplate whose two tabs hold rows 1 to 6 and rows 7 to 12. Every cell is made the
 * same way: getIconByName maps the icon name to a drawable resource, MessageFormatter.createIcon
 * wraps it, and createBadge adds a coloured dot, with text drawn onto a bitmap unless the text is
 * "0". Between builds the screen keeps the animation frame index, the current frame icon and the
 * active tab ID, so the refresh icon advances one frame per build and a chosen tab persists.
 */
package app.obd.listeners;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.Badge;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Tab;
import androidx.car.app.model.TabContents;
import androidx.car.app.model.TabTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.model.constraints.CarIconConstraints;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.LiveData;

import obd.DataRecord;
import observer.DataObserver;
import util.MessageFormatter;

/**
 * Car screen that shows twelve DPF data cells, either all in one grid or split six and six across
 * two tabs, depending on the "android_auto_template" preference. It rebuilds the whole template on
 * every onGetTemplate call; its DataObserver refills the rows and invalidates it.
 */
public final class DpfTabScreen extends Screen {
   /**
    * Default preferences of the car context, kept for the life of the screen; only the
    * "android_auto_template" key is read from them here.
    */
   public SharedPreferences sharedPreferences;
   /**
    * Titles of the twelve cells in display order. They start as "nd", so a build before any data
    * still gives every GridItem a title. In tab mode rows 1 to 6 go to the first tab and rows 7 to
    * 12 to the second.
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
   /**
    * Secondary text of each cell, set with GridItem.Builder.setText; it starts empty.
    */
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
   /**
    * Icon names looked up by getIconByName. An empty or unknown name, as at start, falls through
    * to the default drawable, while a null one would make its string switch throw
    * NullPointerException.
    */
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
   /**
    * Text for each cell's badge, read by createBadge. Exactly "0" gives a plain dot; anything
    * else, including the initial empty string, is drawn onto a 48-pixel bitmap. It must not be
    * null, since createBadge calls equals on it.
    */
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
   /**
    * Badge dot colour names: "green" and "red" pick the car palette colours, and any other value,
    * including the initial empty string, gives opaque grey. It must not be null.
    */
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
   /**
    * Position in the seven-frame refresh animation. Both template branches share it, so switching
    * the template type mid-run continues the sequence rather than restarting it.
    */
   public int iconCycleIndex = 0;
   /**
    * Replaced by a fresh builder on each tab-mode build, so tabs added on earlier builds never
    * pile up.
    */
   public TabTemplate.Builder tabTemplateBuilder;
   /**
    * Content ID of the tab whose contents are shown, "0" or "1". It stays null until the first
    * tab-mode build sets it, and it is kept across later rebuilds and across grid-mode builds.
    */
   public String activeTabId;
   /**
    * Frame chosen by the latest onGetTemplate call. It feeds the grid-mode strip action and the
    * first tab's icon, and it is null before the first build.
    */
   public IconCompat currentIcon;
   /**
    * Must stay within the tab count that TabTemplate.Builder.build() accepts.
    */
   public final int tabCount = 2;

   /**
    * The default SharedPreferences are fetched once here, but the template type is re-read from
    * them on every build. frameSource.target is the LiveData of the frames Main publishes.
    */
   @SuppressWarnings("unchecked")
   public DpfTabScreen(CarContext carContext, ScreenCallback frameSource) {
      // Every row field gets a non-null default before the observer is registered. A template
      // built before the first frame arrives therefore shows "nd" titles, the default drawable,
      // and a grey dot with an empty text bitmap in every cell.
      super(carContext);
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
      carContext.getCarService(ConstraintManager.class).getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST);
      carContext.getCarService(ConstraintManager.class).getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_GRID);
      this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(carContext);
      ((LiveData<DataRecord>) frameSource.target).observe(this, new DataObserver(this));
   }

   @Override
   public Template onGetTemplate() {
      // A missing key reads as "2", which selects the tab layout; only the exact string "1"
      // selects the single grid, and any other value, empty included, also goes to tabs.
      String templateType = this.sharedPreferences.getString("android_auto_template", "2");
      if (templateType.equals("1")) {
         // Advance the animated refresh icon by one frame
         switch (this.iconCycleIndex) {
            // Case 0 is reached only on the first build. After that the index runs 1 to 6 and
            // wraps back to 1. Successive calls leave the index at 1, 2, 3, 4, 5, 6, 1, 2 and so
            // on, so the first frame shows once and the next six loop. An index outside 0 to 6
            // would leave currentIcon unchanged. Before the first frame that value is null, and
            // CarIcon.Builder below would throw.
            case 0:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230822);
               this.iconCycleIndex = 1;
               break;
            case 1:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230823);
               this.iconCycleIndex = 2;
               break;
            case 2:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230824);
               this.iconCycleIndex = 3;
               break;
            case 3:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230825);
               this.iconCycleIndex = 4;
               break;
            case 4:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230826);
               this.iconCycleIndex = 5;
               break;
            case 5:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230827);
               this.iconCycleIndex = 6;
               break;
            case 6:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230828);
               this.iconCycleIndex = 1;
         }

         // All twelve rows go into one list in row order. Unlike the tab grids, these items get no
         // click listener and the grid gets no added action, only the strip below.
         ItemList.Builder listBuilder = new ItemList.Builder();
         GridItem.Builder item1 = new GridItem.Builder();
         item1.setTitle(this.row1Title);
         item1.setText(this.row1Subtitle);
         IconCompat icon1 = getIconByName(this.row1Icon);
         // The same IconCompat is passed twice to MessageFormatter.createIcon, with the default
         // car icon constraints and the custom icon type. The resulting icon and this row's badge
         // are set together as the item image.
         item1.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon1, icon1, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row1BadgeText, this.row1BadgeColor));
         GridItem gridItem1 = item1.build();
         listBuilder.addItem(gridItem1);
         GridItem.Builder item2 = new GridItem.Builder();
         item2.setTitle(this.row2Title);
         item2.setText(this.row2Subtitle);
         IconCompat icon2 = getIconByName(this.row2Icon);
         item2.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon2, icon2, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row2BadgeText, this.row2BadgeColor));
         GridItem gridItem2 = item2.build();
         listBuilder.addItem(gridItem2);
         GridItem.Builder item3 = new GridItem.Builder();
         item3.setTitle(this.row3Title);
         item3.setText(this.row3Subtitle);
         IconCompat icon3 = getIconByName(this.row3Icon);
         item3.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon3, icon3, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row3BadgeText, this.row3BadgeColor));
         GridItem gridItem3 = item3.build();
         listBuilder.addItem(gridItem3);
         GridItem.Builder item4 = new GridItem.Builder();
         item4.setTitle(this.row4Title);
         item4.setText(this.row4Subtitle);
         IconCompat icon4 = getIconByName(this.row4Icon);
         item4.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon4, icon4, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row4BadgeText, this.row4BadgeColor));
         GridItem gridItem4 = item4.build();
         listBuilder.addItem(gridItem4);
         GridItem.Builder item5 = new GridItem.Builder();
         item5.setTitle(this.row5Title);
         item5.setText(this.row5Subtitle);
         IconCompat icon5 = getIconByName(this.row5Icon);
         item5.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon5, icon5, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row5BadgeText, this.row5BadgeColor));
         GridItem gridItem5 = item5.build();
         listBuilder.addItem(gridItem5);
         GridItem.Builder item6 = new GridItem.Builder();
         item6.setTitle(this.row6Title);
         item6.setText(this.row6Subtitle);
         IconCompat icon6 = getIconByName(this.row6Icon);
         item6.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon6, icon6, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row6BadgeText, this.row6BadgeColor));
         GridItem gridItem6 = item6.build();
         listBuilder.addItem(gridItem6);
         GridItem.Builder item7 = new GridItem.Builder();
         item7.setTitle(this.row7Title);
         item7.setText(this.row7Subtitle);
         IconCompat icon7 = getIconByName(this.row7Icon);
         item7.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon7, icon7, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row7BadgeText, this.row7BadgeColor));
         GridItem gridItem7 = item7.build();
         listBuilder.addItem(gridItem7);
         GridItem.Builder item8 = new GridItem.Builder();
         item8.setTitle(this.row8Title);
         item8.setText(this.row8Subtitle);
         IconCompat icon8 = getIconByName(this.row8Icon);
         item8.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon8, icon8, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row8BadgeText, this.row8BadgeColor));
         GridItem gridItem8 = item8.build();
         listBuilder.addItem(gridItem8);
         GridItem.Builder item9 = new GridItem.Builder();
         item9.setTitle(this.row9Title);
         item9.setText(this.row9Subtitle);
         IconCompat icon9 = getIconByName(this.row9Icon);
         item9.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon9, icon9, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row9BadgeText, this.row9BadgeColor));
         GridItem gridItem9 = item9.build();
         listBuilder.addItem(gridItem9);
         GridItem.Builder item10 = new GridItem.Builder();
         item10.setTitle(this.row10Title);
         item10.setText(this.row10Subtitle);
         IconCompat icon10 = getIconByName(this.row10Icon);
         item10.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon10, icon10, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row10BadgeText, this.row10BadgeColor));
         GridItem gridItem10 = item10.build();
         listBuilder.addItem(gridItem10);
         GridItem.Builder item11 = new GridItem.Builder();
         item11.setTitle(this.row11Title);
         item11.setText(this.row11Subtitle);
         IconCompat icon11 = getIconByName(this.row11Icon);
         item11.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon11, icon11, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row11BadgeText, this.row11BadgeColor));
         GridItem gridItem11 = item11.build();
         listBuilder.addItem(gridItem11);
         GridItem.Builder item12 = new GridItem.Builder();
         item12.setTitle(this.row12Title);
         item12.setText(this.row12Subtitle);
         IconCompat icon12 = getIconByName(this.row12Icon);
         item12.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon12, icon12, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row12BadgeText, this.row12BadgeColor));
         GridItem gridItem12 = item12.build();
         listBuilder.addItem(gridItem12);
         // One list of twelve small items under the title, with the app icon as the header action.
         GridTemplate.Builder gridBuilder = new GridTemplate.Builder();
         gridBuilder.setSingleList(listBuilder.build());
         gridBuilder.setTitle("VAG DPF");
         gridBuilder.setItemSize(GridTemplate.ITEM_SIZE_SMALL);
         gridBuilder.setHeaderAction(Action.APP_ICON);
         // Action strip with the animated refresh action
         ActionStrip.Builder stripBuilder = new ActionStrip.Builder();
         Action.Builder refreshBuilder = new Action.Builder();
         // The strip action's title comes from a string resource of the car context.
         String actionTitle = getCarContext().getResources().getString(2131755149);
         refreshBuilder.setTitle(actionTitle);
         IconCompat stripIcon = this.currentIcon;
         // Wraps the frame picked by the switch at the top of this same call, so the strip icon
         // changes on every rebuild.
         refreshBuilder.setIcon(new CarIcon.Builder(stripIcon).build());
         // ItemClickListener is built with 0 here, while createGridTemplate builds one with 1 for
         // the first cell of the tab layout.
         refreshBuilder.setOnClickListener(new ItemClickListener(this, 0));
         stripBuilder.addAction(refreshBuilder.build());
         gridBuilder.setActionStrip(stripBuilder.build());
         // Returning here leaves the tab-mode state alone: activeTabId and tabTemplateBuilder keep
         // whatever the last tab-mode build left.
         return gridBuilder.build();
      } else {
         // A new builder on each build. Its ScreenCallback wrapping this screen is the tab
         // callback that TabTemplate.Builder's constructor requires.
         TabTemplate.Builder builder = new TabTemplate.Builder(new ScreenCallback(this));
         builder.setHeaderAction(Action.APP_ICON);
         // Stored in the field because the loop below adds tabs and contents through it.
         this.tabTemplateBuilder = builder;
         // Advance the animated refresh icon by one frame
         switch (this.iconCycleIndex) {
            // Same switch as in the grid branch. Both read and advance the one shared index, so
            // every build in either mode moves the animation on by one frame.
            case 0:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230822);
               this.iconCycleIndex = 1;
               break;
            case 1:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230823);
               this.iconCycleIndex = 2;
               break;
            case 2:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230824);
               this.iconCycleIndex = 3;
               break;
            case 3:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230825);
               this.iconCycleIndex = 4;
               break;
            case 4:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230826);
               this.iconCycleIndex = 5;
               break;
            case 5:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230827);
               this.iconCycleIndex = 6;
               break;
            case 6:
               this.currentIcon = IconCompat.createWithResource(getCarContext(), 2131230828);
               this.iconCycleIndex = 1;
         }

         // Tab IDs are the loop index as text, "0" and "1", which keeps them unique and non-empty
         // as TabTemplate.Builder.build() requires.
         for(int i = 0; i < this.tabCount; ++i) {
            String tabContentId = String.valueOf(i);
            String tabTitle;
            CarIcon tabEmblem;
            GridTemplate gridTemplate;
            switch (i) {
               case 0: {
                  // Tab "0" shows rows 1 to 6 from createGridTemplate and carries the animated
                  // frame as its icon, so its icon in the tab bar changes on every rebuild.
                  gridTemplate = this.createGridTemplate();
                  tabTitle = getCarContext().getResources().getString(2131755167);
                  tabEmblem = new CarIcon.Builder(this.currentIcon).build();
                  break;
               }
               case 1: {
                  // Tab "1" builds rows 7 to 12 inline. None of these items gets a click listener,
                  // but the grid gets the same blue action as tab "0".
                  ItemList.Builder listBuilder = new ItemList.Builder();
                  GridItem.Builder item7 = new GridItem.Builder();
                  item7.setTitle(this.row7Title);
                  item7.setText(this.row7Subtitle);
                  IconCompat icon7 = getIconByName(this.row7Icon);
                  item7.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon7, icon7, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row7BadgeText, this.row7BadgeColor));
                  GridItem gridItem7 = item7.build();
                  listBuilder.addItem(gridItem7);
                  GridItem.Builder item8 = new GridItem.Builder();
                  item8.setTitle(this.row8Title);
                  item8.setText(this.row8Subtitle);
                  IconCompat icon8 = getIconByName(this.row8Icon);
                  item8.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon8, icon8, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row8BadgeText, this.row8BadgeColor));
                  GridItem gridItem8 = item8.build();
                  listBuilder.addItem(gridItem8);
                  GridItem.Builder item9 = new GridItem.Builder();
                  item9.setTitle(this.row9Title);
                  item9.setText(this.row9Subtitle);
                  IconCompat icon9 = getIconByName(this.row9Icon);
                  item9.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon9, icon9, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row9BadgeText, this.row9BadgeColor));
                  GridItem gridItem9 = item9.build();
                  listBuilder.addItem(gridItem9);
                  GridItem.Builder item10 = new GridItem.Builder();
                  item10.setTitle(this.row10Title);
                  item10.setText(this.row10Subtitle);
                  IconCompat icon10 = getIconByName(this.row10Icon);
                  item10.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon10, icon10, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row10BadgeText, this.row10BadgeColor));
                  GridItem gridItem10 = item10.build();
                  listBuilder.addItem(gridItem10);
                  GridItem.Builder item11 = new GridItem.Builder();
                  item11.setTitle(this.row11Title);
                  item11.setText(this.row11Subtitle);
                  IconCompat icon11 = getIconByName(this.row11Icon);
                  item11.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon11, icon11, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row11BadgeText, this.row11BadgeColor));
                  GridItem gridItem11 = item11.build();
                  listBuilder.addItem(gridItem11);
                  GridItem.Builder item12 = new GridItem.Builder();
                  item12.setTitle(this.row12Title);
                  item12.setText(this.row12Subtitle);
                  IconCompat icon12 = getIconByName(this.row12Icon);
                  item12.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon12, icon12, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row12BadgeText, this.row12BadgeColor));
                  GridItem gridItem12 = item12.build();
                  listBuilder.addItem(gridItem12);
                  GridTemplate.Builder gridBuilder = new GridTemplate.Builder();
                  gridBuilder.setSingleList(listBuilder.build());
                  gridBuilder.setTitle("VAG DPF");
                  gridBuilder.addAction(this.createAction());
                  gridBuilder.setItemSize(GridTemplate.ITEM_SIZE_SMALL);
                  gridTemplate = gridBuilder.build();
                  tabTitle = getCarContext().getResources().getString(2131755168);
                  // The second tab's icon is always the first animation frame, the same resource
                  // as case 0 of the cycle, so only the first tab's icon animates.
                  IconCompat firstFrameIcon = IconCompat.createWithResource(getCarContext(), 2131230822);
                  tabEmblem = MessageFormatter.createIcon(CarIconConstraints.DEFAULT, firstFrameIcon, firstFrameIcon, null, CarIcon.TYPE_CUSTOM);
                  break;
               }
               default: {
                  gridTemplate = this.createGridTemplate();
                  tabTitle = getCarContext().getResources().getString(2131755167);
                  tabEmblem = new CarIcon.Builder(this.currentIcon).build();
                  break;
               }
            }

            // Both tabs' grids are built on every pass, but only the active tab's contents reach
            // setTabContents.
            TabContents tabContent = new TabContents.Builder(gridTemplate).build();
            Tab.Builder tabBuilder = new Tab.Builder();
            tabBuilder.setTitle(tabTitle);
            tabBuilder.setIcon(tabEmblem);
            tabBuilder.setContentId(tabContentId);
            // The first tab becomes active unless another one was selected before
            if (TextUtils.isEmpty(this.activeTabId) && i == 0) {
               this.activeTabId = tabContentId;
               this.tabTemplateBuilder.setTabContents(tabContent);
            } else if (TextUtils.equals(this.activeTabId, tabContentId)) {
               this.tabTemplateBuilder.setTabContents(tabContent);
            }
            // Every tab is added whether or not it is active, so the tab bar always lists both
            // tabs in ID order.
            this.tabTemplateBuilder.addTab(tabBuilder.build());
         }

         // Set by the first loop pass whenever it was empty. build() rejects an active ID that no
         // tab has.
         this.tabTemplateBuilder.setActiveTabContentId(this.activeTabId);
         return this.tabTemplateBuilder.build();
      }
   }

   /**
    * Builds the blue action used by both tab grids; a new Action is made on each call. Its icon is
    * the same drawable resource that getIconByName returns for "car_filter_managed_fill" and
    * "car_filter_fill", and clicks go to an ActionClickListener built with this screen.
    */
   public final Action createAction() {
      Action.Builder actionBuilder = new Action.Builder();
      IconCompat iconCompat = IconCompat.createWithResource(getCarContext(), 2131230812);
      actionBuilder.setIcon(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, iconCompat, iconCompat, null, CarIcon.TYPE_CUSTOM));
      actionBuilder.setBackgroundColor(CarColor.BLUE);
      actionBuilder.setOnClickListener(new ActionClickListener(this));
      return actionBuilder.build();
   }

   /**
    * Builds the first tab's grid from rows 1 to 6 and is called once per tab-mode build. Only the
    * first cell is clickable, through an ItemClickListener built with this screen and 1; rows 2 to
    * 6 have no listener.
    */
   public final GridTemplate createGridTemplate() {
      ItemList.Builder listBuilder = new ItemList.Builder();
      GridItem.Builder item1 = new GridItem.Builder();
      item1.setTitle(this.row1Title);
      item1.setText(this.row1Subtitle);
      IconCompat icon1 = getIconByName(this.row1Icon);
      item1.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon1, icon1, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row1BadgeText, this.row1BadgeColor));
      item1.setOnClickListener(new ItemClickListener(this, 1));
      GridItem gridItem1 = item1.build();
      listBuilder.addItem(gridItem1);
      GridItem.Builder item2 = new GridItem.Builder();
      item2.setTitle(this.row2Title);
      item2.setText(this.row2Subtitle);
      IconCompat icon2 = getIconByName(this.row2Icon);
      item2.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon2, icon2, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row2BadgeText, this.row2BadgeColor));
      GridItem gridItem2 = item2.build();
      listBuilder.addItem(gridItem2);
      GridItem.Builder item3 = new GridItem.Builder();
      item3.setTitle(this.row3Title);
      item3.setText(this.row3Subtitle);
      IconCompat icon3 = getIconByName(this.row3Icon);
      item3.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon3, icon3, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row3BadgeText, this.row3BadgeColor));
      GridItem gridItem3 = item3.build();
      listBuilder.addItem(gridItem3);
      GridItem.Builder item4 = new GridItem.Builder();
      item4.setTitle(this.row4Title);
      item4.setText(this.row4Subtitle);
      IconCompat icon4 = getIconByName(this.row4Icon);
      item4.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon4, icon4, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row4BadgeText, this.row4BadgeColor));
      GridItem gridItem4 = item4.build();
      listBuilder.addItem(gridItem4);
      GridItem.Builder item5 = new GridItem.Builder();
      item5.setTitle(this.row5Title);
      item5.setText(this.row5Subtitle);
      IconCompat icon5 = getIconByName(this.row5Icon);
      item5.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon5, icon5, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row5BadgeText, this.row5BadgeColor));
      GridItem gridItem5 = item5.build();
      listBuilder.addItem(gridItem5);
      GridItem.Builder item6 = new GridItem.Builder();
      item6.setTitle(this.row6Title);
      item6.setText(this.row6Subtitle);
      IconCompat icon6 = getIconByName(this.row6Icon);
      item6.setImage(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon6, icon6, null, CarIcon.TYPE_CUSTOM), this.createBadge(this.row6BadgeText, this.row6BadgeColor));
      GridItem gridItem6 = item6.build();
      listBuilder.addItem(gridItem6);
      GridTemplate.Builder gridBuilder = new GridTemplate.Builder();
      gridBuilder.setSingleList(listBuilder.build());
      gridBuilder.setTitle("VAG DPF");
      gridBuilder.addAction(this.createAction());
      gridBuilder.setItemSize(GridTemplate.ITEM_SIZE_SMALL);
      return gridBuilder.build();
   }

   /**
    * Static, so it reads nothing from the screen; the caller passes one row's badge text and
    * colour name. Both arguments are compared with equals, so null in either throws
    * NullPointerException.
    */
   public static Badge createBadge(String text, String colorName) {
      CarColor badgeColor;
      if (colorName.equals("green")) {
         badgeColor = CarColor.GREEN;
      } else if (colorName.equals("red")) {
         badgeColor = CarColor.RED;
      } else {
         // Grey with 128 on each channel, used for both the light and the dark variant so the dot
         // looks the same in either car theme.
         badgeColor = CarColor.createCustom(Color.argb(255, 128, 128, 128), Color.argb(255, 128, 128, 128));
      }

      // The colour is the dot's: Badge.Builder takes a background colour only with the dot on.
      Badge.Builder builder = new Badge.Builder().setHasDot(true).setBackgroundColor(badgeColor);
      // The match is exact: "0" gives a plain coloured dot, while " 0" or "00" take the bitmap
      // path.
      if (text.equals("0")) {
         return builder.build();
      } else {
         // Render the badge text centred on a small bitmap
         int desiredSizePx = 48;
         // A fresh 48 by 48 ARGB bitmap on each call; it starts fully transparent.
         Bitmap bitmap = Bitmap.createBitmap(desiredSizePx, desiredSizePx, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bitmap);
         Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         // The circle is painted in a fully transparent colour, so it leaves the bitmap unchanged
         // and only the text shows.
         circlePaint.setColor(Color.TRANSPARENT);
         float radius = (float)desiredSizePx / 2.0F;
         float cx = (float)desiredSizePx / 2.0F;
         float cy = (float)desiredSizePx / 2.0F;
         canvas.drawCircle(cx, cy, radius, circlePaint);
         Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         textPaint.setColor(Color.MAGENTA);
         // The text size is half the bitmap width, 48 × 0.5 = 24 pixels, drawn in bold magenta.
         textPaint.setTextSize((float)desiredSizePx * 0.5F);
         textPaint.setTypeface(Typeface.DEFAULT_BOLD);
         textPaint.setTextAlign(Paint.Align.CENTER);
         Rect bounds = new Rect();
         // getTextBounds measures relative to the baseline, so top is negative for glyphs that
         // rise above it.
         textPaint.getTextBounds(text, 0, text.length(), bounds);
         float x = (float)canvas.getWidth() / 2.0F;
         float boundsTopBottomCenter = (bounds.top + bounds.bottom) / 2.0F;
         // Moves the baseline so the glyph box is centred vertically. Example: bounds from top -17
         // to bottom 0 have centre -8.5, so y = 24 - (-8.5) = 32.5, placing the box from 15.5 to
         // 32.5 around the middle. CENTER alignment already centres x at 24.
         float y = (float)canvas.getHeight() / 2.0F - boundsTopBottomCenter;
         canvas.drawText(text, x, y, textPaint);
         // The bitmap becomes the badge icon beside the dot, wrapped by the same
         // MessageFormatter.createIcon call used for the cell images.
         IconCompat icon = IconCompat.createWithBitmap(bitmap);
         builder.setIcon(MessageFormatter.createIcon(CarIconConstraints.DEFAULT, icon, icon, null, CarIcon.TYPE_CUSTOM));
         return builder.build();
      }
   }

   /**
    * Maps an icon name to a drawable in two steps, name to index and then index to resource ID,
    * and creates a new IconCompat on every call. Some indexes share a resource: 7 and 17 give one
    * drawable, and 14, 18 and any unmatched name give another.
    */
   public final IconCompat getIconByName(String iconName) {
      int iconIndex = -1;
      // A switch on a String calls hashCode on it, so a null name throws NullPointerException.
      // Matching is exact and case-sensitive.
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
         // An unknown name leaves the index at -1, which the second switch sends to its default.
         default:
            break;
      }

      switch (iconIndex) {
         case 0:
            return IconCompat.createWithResource(getCarContext(), 2131230819);
         case 1:
            return IconCompat.createWithResource(getCarContext(), 2131230820);
         case 2:
            return IconCompat.createWithResource(getCarContext(), 2131230814);
         case 3:
            return IconCompat.createWithResource(getCarContext(), 2131230816);
         case 4:
            return IconCompat.createWithResource(getCarContext(), 2131230818);
         case 5:
            return IconCompat.createWithResource(getCarContext(), 2131230834);
         case 6:
            return IconCompat.createWithResource(getCarContext(), 2131230821);
         case 7:
            return IconCompat.createWithResource(getCarContext(), 2131230812);
         case 8:
            return IconCompat.createWithResource(getCarContext(), 2131230831);
         case 9:
            return IconCompat.createWithResource(getCarContext(), 2131230832);
         case 10:
            return IconCompat.createWithResource(getCarContext(), 2131230833);
         case 11:
            return IconCompat.createWithResource(getCarContext(), 2131230813);
         case 12:
            return IconCompat.createWithResource(getCarContext(), 2131230815);
         case 13:
            return IconCompat.createWithResource(getCarContext(), 2131230817);
         case 14:
            return IconCompat.createWithResource(getCarContext(), 2131230811);
         case 15:
            return IconCompat.createWithResource(getCarContext(), 2131230809);
         case 16:
            return IconCompat.createWithResource(getCarContext(), 2131230810);
         case 17:
            return IconCompat.createWithResource(getCarContext(), 2131230812);
         case 18:
            return IconCompat.createWithResource(getCarContext(), 2131230811);
         case 19:
            return IconCompat.createWithResource(getCarContext(), 2131230829);
         case 20:
            return IconCompat.createWithResource(getCarContext(), 2131230808);
         default:
            // Fallback for -1: the same resource as indexes 14 and 18, so a misspelt icon name
            // shows that drawable instead of throwing.
            return IconCompat.createWithResource(getCarContext(), 2131230811);
      }
   }
}
