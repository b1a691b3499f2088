/*
 * Lays out, draws and hit-tests a modal diplomacy window with four screens chosen by _windowState:
 * 0 shows all factions with mood icons, 1 shows one faction's portrait, relations bar, techs and
 * proposition buttons, 2 lets the player pick an intervention target, and 3 is a three-resource
 * trade panel. Faction data lives in parallel lists that share one position index, and the
 * bitmaps, paints and buttons are public fields this class never loads itself. The caller sets the
 * state and data, calls arrange() to compute positions for that state, then calls doDraw() each
 * frame and checkTouch() per touch, reading _whatTouched afterwards. State 0 must be arranged
 * before the others because it places the corner buttons and the title, and state 1 before states
 * 2 and 3 because they reuse its portrait, bar and tech positions.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class UIDiplomacy
{
	/**
	 * Screen size in pixels and the scale factors applied to every fixed layout offset below, so a
	 * constant such as 30*_yMultiplier grows or shrinks with the display.
	 */
	private	float		_screenWidth;					private float		_screenHeight;
	private float		_xMultiplier;					private	float		_yMultiplier;
	/**
	 * Relations value a native faction must reach before proposition button 2 is offered in state
	 * 1; the test is >=, so an equal value counts.
	 */
	public	int			_diplomacyRequiredIntervention;

	/**
	 * Main window image; its size drives nearly every position in arrange(), and it is centred on
	 * screen and then pushed down by 30 scaled pixels.
	 */
	public	Bitmap		_backgroundBitmap;
	/**
	 * Frame drawn behind the portrait, 10 scaled pixels up and left of it; its height also places
	 * the portrait and the relations bar.
	 */
	public	Bitmap		_backgroundPortraitBitmap;
	private float		_backgroundX;					private float		_backgroundY;

	/**
	 * Wrapped text block: the margin is subtracted twice from the box width when wrapping, and X/Y
	 * are the anchor the lines are drawn from, X being the horizontal centre of the orange box.
	 */
	private float		_textBodyMargin;
	private float		_textBodyX;						private	float		_textBodyY;
	/**
	 * Lines produced by processText(); _textFinalBodyY holds one cumulative Y offset per line, so
	 * both lists have the same length after each rebuild.
	 */
	private	ArrayList<String> _textFinalBody = new ArrayList<String>();
	private ArrayList<Float>	_textFinalBodyY = new ArrayList<Float>();

	/**
	 * Bar size is static, so every instance shares it; arrange() in state 1 sets it before
	 * updateBarRelations() builds the bitmap from it.
	 */
	private static float 	_relationsBarWidth;		private static float 	_relationsBarHeight;
	/**
	 * Rebuilt for the selected faction by updateBarRelations(); null until then, which doDraw()
	 * checks before drawing it.
	 */
	private Bitmap			_relationsBarBitmap;
	public	float			_relationsBarX;					public	float	_relationsBarY;
	/**
	 * Anchor of the percentage text, horizontally at the bar's centre and 40 scaled pixels below
	 * its top.
	 */
	public	float			_relationsBarPercentageX;		public	float	_relationsBarPercentageY;

	/**
	 * Screen handled by arrange(), checkTouch() and doDraw(): 0 overview, 1 faction detail, 2
	 * intervention, 3 trade; any other value gets only the background and the corner buttons.
	 */
	public	int			_windowState;
	/**
	 * While false, doDraw() draws nothing and checkTouch() returns false and leaves _whatTouched
	 * unchanged.
	 */
	private boolean		_isVisible;
	public	boolean		_imagesLoaded;

	/**
	 * One shield per faction, in the same order as the _faction* lists; arrange() state 0,
	 * checkTouch() and doDraw() walk this list and those lists by the same position, so all must
	 * have equal length. Entry 0's width sets the spacing for every shield and the start of the
	 * tech row.
	 */
	public	ArrayList<Bitmap>	_factionShieldBitmap = new ArrayList<Bitmap>();
	public	Bitmap[]	_factionShieldEnabledBitmap = new Bitmap[ObjectMap.EUROPEAN_FACTIONS];
	public	Bitmap[]	_factionShieldDisabledBitmap = new Bitmap[ObjectMap.EUROPEAN_FACTIONS];
	public	Bitmap 		_factionPortraitBitmap;
	/**
	 * Icons by slot as drawn in states 1 to 3: 1 food, 2 lumber, 3 fur, 4 to 7 chosen by European
	 * faction id 0 to 3 (mapped to 4, 6, 5, 7), 8 natives, 9 horse, 10 gunpowder.
	 */
	public	Bitmap[]	_techBitmap = new Bitmap[11];
	/**
	 * Greyed icons drawn when a tech is missing: 0 food, 1 lumber, 2 fur, 3 horse, 4 gunpowder.
	 */
	public	Bitmap[]	_techDisabledBitmap = new Bitmap[5];
	/**
	 * Badges drawn behind tech icons: 0 for the faction slot, 1 for owned horse or gunpowder, 2
	 * for owned food, lumber or fur, 3 for any missing tech.
	 */
	public	Bitmap[]	_techStarBitmap = new Bitmap[4];
	/**
	 * Resource icons; the trade screen draws slots 1 to 3 for its three columns, and the
	 * intervention screen draws slot _showPriceIntervention-1.
	 */
	public	Bitmap[]	_resourcesBitmap = new Bitmap[4];
	/**
	 * Mood icons 0 to 4 cover relations bands of 20 points (below 20, 20 to 39, 40 to 59, 60 to
	 * 79, 80 to 100) and 5 marks war; a value above 100 matches no band and draws no mood icon.
	 */
	public	Bitmap[]	_smileysBitmap = new Bitmap[6];
	public	Bitmap 		_smileyDeadBitmap;
	/**
	 * Drawn in the overview in place of a shield for a faction that is alive but not yet known.
	 */
	public	Bitmap 		_factionShieldUnknown;

	/**
	 * Title anchors are set by arrange() state 0 and reused by later screens for the faction name;
	 * the selected shield, portrait and king name come from state 1.
	 */
	public	float 		_factionSelectedX;				public float		_factionSelectedY;
	public	float 		_factionSelectedNameX;			public float		_factionSelectedNameY;
	public	float 		_factionImageX;					public float		_factionImageY;
	public	float 		_factionKingNameX;				public float		_factionKingNameY;
	public	float 		_factionPortraitX;				public float		_factionPortraitY;
	/**
	 * Orange box corners (top-left and bottom-right); state 1 sets them beside the portrait and
	 * state 2 re-sets them just above the intervention button.
	 */
	public	float 		_boxOrangeX;					public float		_boxOrangeY;
	public	float 		_boxOrangeX2;					public float		_boxOrangeY2;

	/**
	 * Per-faction lists, all indexed by the same list position as _factionShieldBitmap;
	 * _factionIndex maps that position to the faction id that checkTouch() stores in
	 * _factionSelected, and relations are treated as a percentage.
	 */
	ArrayList<Integer>	_factionIndex = new ArrayList<Integer>();
	ArrayList<Boolean>	_factionNative = new ArrayList<Boolean>();
	ArrayList<String>	_factionName = new ArrayList<String>();
	ArrayList<String>	_factionKingName = new ArrayList<String>();
	ArrayList<String>	_factionDescription = new ArrayList<String>();
	ArrayList<Integer>	_factionRelations = new ArrayList<Integer>();
	ArrayList<Boolean>	_factionWar = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionKnown = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionAlive = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionTechHorse = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionTechGunpowder = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionTechFood = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionTechLumber = new ArrayList<Boolean>();
	ArrayList<Boolean>	_factionTechFur = new ArrayList<Boolean>();
	/**
	 * Selection made by a shield touch in state 0: the faction id, whether it is native, and the
	 * list position every later screen indexes with.
	 */
	public	boolean		_factionNativeSelected;
	public	int			_factionSelected;
	public	int			_factionSelectedIndex;

	/**
	 * Intervention icon mode: a value above 0 picks resource icon value-1,
	 * Panel.INTERVENTION_SHOWS_WAR shows war icons, and arrange() state 2 resets it to
	 * Panel.INTERVENTION_SHOWS_NOTHING.
	 */
	public	int			_showPriceIntervention;

	/**
	 * Trade state: the selected column 0 to 2 and the amount chosen for each column.
	 */
	public 	int			_resourceSelected;
	public	int[]		_resourceAmountSelected = new int[3];
	/**
	 * Limits with one extra leading slot: slot 0 is what the price sums are checked against in
	 * calculateTradeValues(), and slots 1 to 3 are per-resource maxima read as [column+1].
	 */
	public	int[]		_resourceAmountClientMax = new int[4];
	public	int[]		_resourceAmountPlayerMax = new int[4];
	/**
	 * Unit prices per column; multiplied by the chosen amounts into the per-column totals and the
	 * two sums below.
	 */
	public	int[]		_resourceBasePriceBuy = new int[3];
	public	int[]		_resourceBasePriceSell = new int[3];
	public	int[]		_resourcePriceTotalClientBuy = new int[3];
	public	int[]		_resourcePriceTotalClientSell = new int[3];
	public	int			_resourcePriceTotalBuy;
	public	int			_resourcePriceTotalSell;

	/**
	 * Top-left corners of overview shields, rebuilt on every arrange() in state 0 with one entry
	 * per shield.
	 */
	public	ArrayList<Float>	_factionShieldX = new ArrayList<Float>();
	public	ArrayList<Float>	_factionShieldY = new ArrayList<Float>();
	/**
	 * Trade layout: column left edges, the shared icon top, and per column the text anchor X plus
	 * the Y of the amount, buy and sell rows.
	 */
	public	float[]		_resourcesX = new float[3]; 	public float			_resourcesY;
	public	float[]		_resourcesLineX = new float[3];
	public	float[]		_resourcesLineY = new float[3];
	/**
	 * Six tech slots laid out in one row by arrange() state 1: faction, horse, gunpowder, food,
	 * lumber, fur.
	 */
	private float[]		_techX = new float[6];			private float[]		_techY = new float[6];

	/**
	 * Close and help buttons sit centred on the window's top-right and top-left corners; each
	 * *Pressed flag selects image 1 instead of image 0.
	 */
	public	Bitmap[]	_closeButtonBitmap = new Bitmap[2];
	public	float		_closeButtonX;					public float			_closeButtonY;
	public	boolean		_closeButtonPressed;
	public	Bitmap[]	_helpButtonBitmap = new Bitmap[2];
	public	float		_helpButtonX;					public float			_helpButtonY;
	public	boolean		_helpButtonPressed;
	/**
	 * Result of the last checkTouch() while visible: -1 for a miss or for a touch handled inside
	 * this class (trade plus, minus or column choice), otherwise a Panel.DIPLOMACY_* code or the
	 * literal codes 3, 30 (buy) and 31 (sell).
	 */
	public	int			_whatTouched;

	public	Bitmap[]		_defaultButtonBitmap = new Bitmap[3];
	/**
	 * Proposition buttons for state 1: four in a two-by-two grid and one centred below; arrange()
	 * decides which are visible. checkTouch() maps a touched button by its own getIndex(), not by
	 * its array slot.
	 */
	public	ObjectButton[]	_buttonPropositions = new ObjectButton[5];
	public	Bitmap[]		_resetButtonBitmap = new Bitmap[2];
	/**
	 * Back button on the window's bottom-right corner; checkTouch() reports
	 * Panel.DIPLOMACY_OVERVIEW for it in state 1 and Panel.DIPLOMACY_FACTION in states 2 and 3.
	 */
	public	ObjectButton	_buttonReset;

	public	Bitmap[]		_smallButtonBitmap = new Bitmap[3];
	/**
	 * Confirms an intervention; arrange() state 2 disables it, and checkTouch() skips it entirely
	 * while disabled.
	 */
	public	ObjectButton	_buttonIntervention;
	/**
	 * One button per possible intervention target; at most one is selected at a time, and
	 * getCounter() of the selected one indexes _factionName for its label. Must hold at least one
	 * button when state 2 is arranged.
	 */
	ArrayList<ObjectButton>	_buttonFactionIntervention = new ArrayList<ObjectButton>();

	public	Bitmap[]		_buyButtonBitmap = new Bitmap[3];
	public 	Bitmap[]		_sellButtonBitmap = new Bitmap[3];
	public 	Bitmap[]		_plusButtonBitmap = new Bitmap[3];
	public 	Bitmap[]		_minusButtonBitmap = new Bitmap[3];

	/**
	 * Trade buttons: buy and sell start disabled in state 3 and are re-enabled only by
	 * calculateTradeValues(); plus and minus change the selected column's amount.
	 */
	public	ObjectButton		_buttonSell;					public  ObjectButton		_buttonBuy;
	public	ObjectButton		_buttonPlus;					public  ObjectButton		_buttonMinus;

	public 	String			_buyButtonText;
	public	String			_sellButtonText;

	/**
	 * Paints are reset in unload(); _paint_trade_red and _paint_trade_green have their colour and
	 * alignment changed temporarily while the trade screen draws.
	 */
	public	Paint			_paint_title;					public	Paint			_paint_subtitle;
	public	Paint			_paint_name_subtitle;
	public	Paint			_paint_percentage_relations;
	public	Paint			_paint_king;
	public	Paint			_paint_orange;
	public	Paint			_paint_frameA;					public	Paint			_paint_frameB;
	public	Paint			_paint_trade_red;				public	Paint			_paint_trade_green;
	public	Paint 			_paint_trade_gray;
	public 	Paint			_paint_button_trade;

	/**
	 * Texts shown by the screens; _answerInitial fills the orange box each time state 2 is
	 * arranged.
	 */
	public	String			_answerInitial;				public	String			_answerFriend;
	public	String			_answerAlreadyWar;
	public	String			_answerOfferA;					public	String			_answerOfferB;
	public	int				_priceIntervention;
	/**
	 * Overview heading and its two subtitle lines, drawn 50 and 80 scaled pixels below it.
	 */
	public	String			_nameTitle;
	public	String			_subTitleA;						public String			_subTitleB;

/**
 * Stores screen metrics and the intervention threshold only; nothing is loaded, so every image,
 * paint, button and faction list must be assigned before arrange() or doDraw() run. Starts hidden
 * in state 0.
 */
public UIDiplomacy(float screenW, float screenH, float xMul, float yMul, int diplomacyRequiredIntervention)
{
	_screenWidth = screenW;
	_screenHeight = screenH;
	_xMultiplier = xMul;
	_yMultiplier = yMul;
	_diplomacyRequiredIntervention = diplomacyRequiredIntervention;

	_windowState = 0;
	_isVisible = false;
	_imagesLoaded = false;
}

/**
 * Releases native bitmap memory and drops references. Every slot of each bitmap array, the single
 * background, dead-mood and unknown-shield images, and every paint listed must be non-null,
 * because they are recycled or reset without checks. Several lists become null, so arrange(),
 * processText() and doDraw() cannot run on this instance afterwards.
 */
public void unload()
{
	_textFinalBody.clear();
	_textFinalBody = null;
	_textFinalBodyY.clear();
	_textFinalBodyY = null;
	_backgroundBitmap.recycle();
	_backgroundBitmap = null;
	_backgroundPortraitBitmap.recycle();
	_backgroundPortraitBitmap = null;
	_factionShieldBitmap.clear();
	_factionShieldBitmap = null;
	int cnt;
	for(cnt=0; cnt<_factionShieldEnabledBitmap.length; cnt++)
	{
		_factionShieldEnabledBitmap[cnt].recycle();
		_factionShieldEnabledBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_factionShieldDisabledBitmap.length; cnt++)
	{
		_factionShieldDisabledBitmap[cnt].recycle();
		_factionShieldDisabledBitmap[cnt] = null;
	}
	// Portrait and relations bar may still be null here, so they are the only images checked
	// before recycling.
	if(_factionPortraitBitmap!=null)
	{
		_factionPortraitBitmap.recycle();
		_factionPortraitBitmap = null;
	}
	for(cnt=0; cnt<_techBitmap.length; cnt++)
	{
		_techBitmap[cnt].recycle();
		_techBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_techDisabledBitmap.length; cnt++)
	{
		_techDisabledBitmap[cnt].recycle();
		_techDisabledBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_techStarBitmap.length; cnt++)
	{
		_techStarBitmap[cnt].recycle();
		_techStarBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_resourcesBitmap.length; cnt++)
	{
		_resourcesBitmap[cnt].recycle();
		_resourcesBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_smileysBitmap.length; cnt++)
	{
		_smileysBitmap[cnt].recycle();
		_smileysBitmap[cnt] = null;
	}
	_smileyDeadBitmap.recycle();
	_smileyDeadBitmap = null;
	_factionShieldUnknown.recycle();
	_factionShieldUnknown = null;
	if(_relationsBarBitmap!=null)
	{
		_relationsBarBitmap.recycle();
		_relationsBarBitmap = null;
	}
	_factionIndex.clear();
	_factionNative.clear();
	_factionName.clear();
	_factionKingName.clear();
	_factionDescription.clear();
	_factionRelations.clear();
	_factionWar.clear();
	_factionKnown.clear();
	_factionTechHorse.clear();
	_factionTechGunpowder.clear();
	_factionTechFood.clear();
	_factionTechLumber.clear();
	_factionTechFur.clear();
	_factionShieldX.clear();
	_factionShieldY.clear();
	for(cnt=0; cnt<_closeButtonBitmap.length; cnt++)
	{
		_closeButtonBitmap[cnt].recycle();
		_closeButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_helpButtonBitmap.length; cnt++)
	{
		_helpButtonBitmap[cnt].recycle();
		_helpButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_defaultButtonBitmap.length; cnt++)
	{
		_defaultButtonBitmap[cnt].recycle();
		_defaultButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_buttonPropositions.length; cnt++)
	{
		_buttonPropositions[cnt] = null;
	}
	for(cnt=0; cnt<_resetButtonBitmap.length; cnt++)
	{
		_resetButtonBitmap[cnt].recycle();
		_resetButtonBitmap[cnt] = null;
	}
	_buttonReset = null;
	for(cnt=0; cnt<_smallButtonBitmap.length; cnt++)
	{
		_smallButtonBitmap[cnt].recycle();
		_smallButtonBitmap[cnt] = null;
	}
	_buttonIntervention = null;
	_buttonFactionIntervention.clear();
	_buttonFactionIntervention = null;
	for(cnt=0; cnt<_buyButtonBitmap.length; cnt++)
	{
		_buyButtonBitmap[cnt].recycle();
		_buyButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_sellButtonBitmap.length; cnt++)
	{
		_sellButtonBitmap[cnt].recycle();
		_sellButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_plusButtonBitmap.length; cnt++)
	{
		_plusButtonBitmap[cnt].recycle();
		_plusButtonBitmap[cnt] = null;
	}
	for(cnt=0; cnt<_minusButtonBitmap.length; cnt++)
	{
		_minusButtonBitmap[cnt].recycle();
		_minusButtonBitmap[cnt] = null;
	}
	_buttonSell = null;
	_buttonBuy = null;
	_buttonPlus = null;
	_buttonMinus = null;
	_paint_title.reset();
	_paint_title = null;
	_paint_subtitle.reset();
	_paint_subtitle = null;
	_paint_name_subtitle.reset();
	_paint_name_subtitle = null;
	_paint_percentage_relations.reset();
	_paint_percentage_relations = null;
	_paint_king.reset();
	_paint_king = null;
	_paint_orange.reset();
	_paint_orange = null;
	_paint_frameA.reset();
	_paint_frameA = null;
	_paint_frameB.reset();
	_paint_frameB = null;
	_paint_trade_red.reset();
	_paint_trade_red = null;
	_paint_trade_green.reset();
	_paint_trade_green = null;
	_paint_trade_gray.reset();
	_paint_trade_gray = null;
	_answerInitial = null;
	_answerFriend = null;
	_answerAlreadyWar = null;
	_answerOfferA = null;
	_answerOfferB = null;
	_nameTitle = null;
	_subTitleA = null;
	_subTitleB = null;
}

public void arrange()
{
	// Centred window shifted down by 30 scaled pixels; the bitmap half-size uses int division, so
	// an 801 pixel wide image counts as 400.
	_backgroundX = _screenWidth/2-_backgroundBitmap.getWidth()/2;
	_backgroundY = _screenHeight/2-_backgroundBitmap.getHeight()/2+30*_yMultiplier;
	switch(_windowState)
	{
		case 0:
			// Close and help are centred on the window's top corners; these positions are set only
			// in state 0, so the corner buttons stay wherever the last state 0 arrange put them.
			_closeButtonX = _backgroundX + _backgroundBitmap.getWidth() - _closeButtonBitmap[0].getWidth()/2;
			_closeButtonY = _backgroundY - _closeButtonBitmap[0].getHeight()/2;
			_helpButtonX = _backgroundX - _helpButtonBitmap[0].getWidth()/2;
			_helpButtonY = _backgroundY - _helpButtonBitmap[0].getHeight()/2;
			// Title anchor at the window's horizontal centre; states 1 to 3 draw the faction name
			// here too.
			_factionSelectedNameX = _backgroundX + _backgroundBitmap.getWidth()/2;
			_factionSelectedNameY = _backgroundY + 52*_yMultiplier;

			// Count European and native entries to space each row; dead or unknown factions still
			// take a slot.
			int nativesPresent = 0;
			int euroPresent = 0;
			boolean noEuroPresent = false;
			for(Boolean isNative: _factionNative){if(isNative){nativesPresent++;}else{euroPresent++;}}
			// Equal gaps: (window width - shield width * count) / (count + 1), all in int
			// arithmetic. Example: width 800, shield 100 and three Europeans give (800-300)/4 =
			// 125, so shields start at +125, +350 and +575. Entry 0 supplies the width, so the
			// shield list must not be empty.
			float distanceShieldsEuroX = (_backgroundBitmap.getWidth()-(_factionShieldBitmap.get(0).getWidth()*euroPresent))/(euroPresent+1);
			float distanceShieldsNativeX = (_backgroundBitmap.getWidth()-(_factionShieldBitmap.get(0).getWidth()*nativesPresent))/(nativesPresent+1);
			// With no European entry the native row moves up, from 70 to 200 scaled pixels above
			// the window bottom.
			if(euroPresent==0){noEuroPresent = true;}

			// Positions are rebuilt from scratch so both lists end up the same length as
			// _factionShieldBitmap.
			if(!_factionShieldX.isEmpty())
			{
				_factionShieldX.clear();
				_factionShieldY.clear();
			}
			int cnt=0;
			nativesPresent = 0;
			euroPresent = 0;
			// cnt walks _factionNative in step with the shields, while the two counters, reset
			// above, now give each row's running slot number.
			for(Bitmap graphic: _factionShieldBitmap)
			{
				if(!_factionNative.get(cnt))
				{
					// Slot n starts (n+1) gaps plus n shield widths from the window's left edge;
					// Europeans share one row 190 scaled pixels below the top.
					_factionShieldX.add(_backgroundX+(euroPresent+1)*distanceShieldsEuroX+graphic.getWidth()*euroPresent);
					_factionShieldY.add(_backgroundY+190*_yMultiplier);
					euroPresent++;
				}
				else
				{
					_factionShieldX.add(_backgroundX+(nativesPresent+1)*distanceShieldsNativeX+graphic.getWidth()*nativesPresent);
					if(!noEuroPresent) {_factionShieldY.add(_backgroundY+_backgroundBitmap.getHeight()-graphic.getHeight()-70*_yMultiplier);}
					else {_factionShieldY.add(_backgroundY+_backgroundBitmap.getHeight()-graphic.getHeight()-200*_yMultiplier);}
					nativesPresent++;
				}
				cnt++;
			}

			break;
		case 1:
			// Portrait in the lower left, placed with the frame's height so the frame ends 20
			// scaled pixels above the window bottom; the selected shield sits at the top left.
			_factionPortraitX = _backgroundX + 40*_xMultiplier;
			_factionPortraitY = _backgroundY + _backgroundBitmap.getHeight() - 20*_yMultiplier - _backgroundPortraitBitmap.getHeight();
			_factionSelectedX = _backgroundX + 50*_xMultiplier;
			_factionSelectedY = _backgroundY + 30*_yMultiplier;

			// Orange box spans from 30 pixels right of the portrait to 40 pixels inside the
			// window's right edge, 33 to 110 pixels below the portrait's top.
			_boxOrangeX = _factionPortraitX+_factionPortraitBitmap.getWidth()+30*_xMultiplier;
			_boxOrangeY = _factionPortraitY+33*_yMultiplier;
			_boxOrangeX2 = _backgroundX+_backgroundBitmap.getWidth()-40*_xMultiplier;
			_boxOrangeY2 = _factionPortraitY+110*_yMultiplier;
			_factionKingNameX = _factionPortraitX + _factionPortraitBitmap.getWidth() + 40*_xMultiplier;
			_factionKingNameY = _factionPortraitY + 20*_yMultiplier;

			// Rewrap the selected faction's description to the box width before placing the text
			// anchor; _factionSelectedIndex must be a valid list position here.
			_textBodyMargin = Panel.DIPLOMACY_TEXT_MARGIN*_xMultiplier;
			processText(_factionDescription.get(_factionSelectedIndex), _paint_subtitle, _boxOrangeX2-_boxOrangeX, _textBodyMargin);
			_textBodyX = _boxOrangeX+((_boxOrangeX2-_boxOrangeX)/2);
			_textBodyY = _boxOrangeY-5*_yMultiplier;

			// Bar matches the portrait width; these static sizes must be set before
			// updateBarRelations() runs below.
			_relationsBarWidth = _factionPortraitBitmap.getWidth();
			_relationsBarHeight = 50*_yMultiplier;
			// Grid: 0 and 1 side by side with row 0 two button heights plus 40 pixels above the
			// bottom, 2 and 3 one height plus 10 pixels lower, and 4 centred in the area right of
			// the portrait, 50 pixels below row 0.
			_buttonPropositions[0]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+50*_xMultiplier;
			_buttonPropositions[0]._y = _backgroundY + _backgroundBitmap.getHeight() - _buttonPropositions[0].getBitmap().getHeight()*2-40*_yMultiplier;
			_buttonPropositions[1]._x = _buttonPropositions[0]._x + _buttonPropositions[0].getBitmap().getWidth()+40*_xMultiplier;
			_buttonPropositions[1]._y = _buttonPropositions[0]._y;
			_buttonPropositions[2]._x = _buttonPropositions[0]._x;
			_buttonPropositions[2]._y = _buttonPropositions[0]._y + _buttonPropositions[0].getBitmap().getHeight()+10*_yMultiplier;
			_buttonPropositions[3]._x = _buttonPropositions[1]._x;
			_buttonPropositions[3]._y = _buttonPropositions[2]._y;
			_buttonPropositions[4]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonPropositions[4].getBitmap().getWidth()/2);
			_buttonPropositions[4]._y = _buttonPropositions[0]._y+50*_yMultiplier;

			// True when no European faction is still alive; unlike the count in state 0 this
			// ignores dead ones, and it hides button 2 for natives.
			boolean euroNotPresent = true;
			int factionCnt = 0;
			for(Boolean faction: _factionNative)
			{
				if(!faction && _factionAlive.get(factionCnt)){euroNotPresent = false;break;}
				factionCnt++;
			}

			// At war only button 4 is offered, and the row 0 shift further down does not apply.
			if(_factionWar.get(_factionSelectedIndex))
			{
				_buttonPropositions[0].setVisible(false);
				_buttonPropositions[1].setVisible(false);
				_buttonPropositions[2].setVisible(false);
				_buttonPropositions[3].setVisible(false);
				_buttonPropositions[4].setVisible(true);
			}
			else
			{
				// European faction not at war: only buttons 0 and 1 are shown.
				if(!_factionNative.get(_factionSelectedIndex))
				{
					_buttonPropositions[0].setVisible(true);
					_buttonPropositions[1].setVisible(true);
					_buttonPropositions[2].setVisible(false);
					_buttonPropositions[3].setVisible(false);
					_buttonPropositions[4].setVisible(false);

					_buttonPropositions[3]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonPropositions[3].getBitmap().getWidth()/2);
				}
				else
				{
					// Native faction not at war: buttons 0 and 1, plus button 2 centred (using
					// button 3's width) when relations reach the threshold; with a threshold of
					// 60, relations 60 shows it and 59 hides it.
					_buttonPropositions[0].setVisible(true);
					_buttonPropositions[1].setVisible(true);
					if(_factionRelations.get(_factionSelectedIndex)>=_diplomacyRequiredIntervention)
					{
						_buttonPropositions[2].setVisible(true);
						_buttonPropositions[2]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonPropositions[3].getBitmap().getWidth()/2);
					}
					else
					{
						_buttonPropositions[2].setVisible(false);
						_buttonPropositions[3]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonPropositions[3].getBitmap().getWidth()/2);
					}
					_buttonPropositions[3].setVisible(false);
					_buttonPropositions[4].setVisible(false);

					// Even with enough relations, button 2 stays hidden when no European faction
					// is alive.
					if(euroNotPresent)
					{
						_buttonPropositions[2].setVisible(false);
						_buttonPropositions[3]._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonPropositions[3].getBitmap().getWidth()/2);
					}
				}
				// Without button 2 the second row is empty, so row 0 moves 50 scaled pixels lower:
				// from 40 above to 10 below the point two button heights over the window bottom.
				if(!_buttonPropositions[2].getVisible())
				{
					_buttonPropositions[0]._y = _backgroundY + _backgroundBitmap.getHeight() - _buttonPropositions[0].getBitmap().getHeight()*2+10*_yMultiplier;
					_buttonPropositions[1]._y = _buttonPropositions[0]._y;
				}
			}

			// Back button centred on the window's bottom-right corner.
			_buttonReset._x = _backgroundX+_backgroundBitmap.getWidth()-_buttonReset.getBitmap().getWidth()/2;
			_buttonReset._y = _backgroundY+_backgroundBitmap.getHeight()-_buttonReset.getBitmap().getHeight()/2;

			// Bar bitmap is built first because its width anchors the percentage text; the bar
			// ends 20 pixels above the frame's bottom edge.
			updateBarRelations();
			_relationsBarX = _factionPortraitX;
			_relationsBarY = _factionPortraitY + _backgroundPortraitBitmap.getHeight() - 20*_yMultiplier - _relationsBarHeight;
			_relationsBarPercentageX = _relationsBarX + _relationsBarBitmap.getWidth()/2;
			_relationsBarPercentageY = _relationsBarY+40*_yMultiplier;

			// Six tech slots in a row right of the selected shield, each step one icon width plus
			// 25 scaled pixels, all 80 pixels below the window top.
			for(cnt=0; cnt<_techX.length; cnt++)
			{
				_techX[cnt] = _factionSelectedX + (_factionShieldBitmap.get(0).getWidth()) + 25*_xMultiplier + cnt*(25*_xMultiplier + _techBitmap[0].getWidth());
				_techY[cnt] = _backgroundY + 80*_yMultiplier;
			}
			break;
		case 2:
			// State 2 starts with no target chosen and the intervene button disabled; only a touch
			// in checkTouch() selects a target.
			for(ObjectButton button: _buttonFactionIntervention){button.setSelected(false);}

			_buttonIntervention._isDisabled = true;
			_showPriceIntervention=Panel.INTERVENTION_SHOWS_NOTHING;
			// Intervene button centred in the area right of the portrait, 30 pixels above the
			// bottom, with the orange box filling the band 90 to 10 pixels above it; this uses
			// portrait positions from state 1.
			_buttonIntervention._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+((_backgroundX+_backgroundBitmap.getWidth()-_factionPortraitX-_factionPortraitBitmap.getWidth())/2-_buttonIntervention.getBitmap().getWidth()/2);
			_buttonIntervention._y = _backgroundY+_backgroundBitmap.getHeight()-_buttonIntervention.getBitmap().getHeight()-30*_yMultiplier;
			_boxOrangeX = _factionPortraitX+_factionPortraitBitmap.getWidth()+30*_xMultiplier;
			_boxOrangeY = _buttonIntervention._y-90*_yMultiplier;
			_boxOrangeX2 = _backgroundX+_backgroundBitmap.getWidth()-40*_xMultiplier;
			_boxOrangeY2 = _buttonIntervention._y-10*_yMultiplier;

			euroPresent = _buttonFactionIntervention.size();
			float backgroundLeft = _backgroundX;
			float backgroundRight = backgroundLeft + _backgroundBitmap.getWidth();
			float portraitRight = _factionPortraitX + _factionPortraitBitmap.getWidth();
			float euroStart = portraitRight + 10*_xMultiplier;
			// Gap = (right edge - (euroStart + width * n)) / (n + 1) in float, and button i starts
			// at portrait right + gap + i * (width + gap). Example: right edge 1000, portrait
			// right 590, euroStart 600, two 100-wide buttons: gap 200/3, about 66.7, giving x
			// 656.7 and 823.3. Button 0 supplies the width, so the list must not be empty.
			float distanceEuroX = (backgroundRight - (euroStart + (_buttonFactionIntervention.get(0).getBitmap().getWidth()*euroPresent))) / (euroPresent + 1);
			cnt = 0;
			for(ObjectButton button: _buttonFactionIntervention)
			{
				button._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+distanceEuroX + (button.getBitmap().getWidth()+distanceEuroX)*cnt;
				button._y = _backgroundY + 250*_yMultiplier;
				cnt++;
			}

			// Box text is reset to _answerInitial, wrapped to the box width.
			_textBodyMargin = Panel.DIPLOMACY_TEXT_MARGIN*_xMultiplier;
			processText(_answerInitial, _paint_subtitle, _boxOrangeX2-_boxOrangeX, _textBodyMargin);
			_textBodyX = _boxOrangeX+((_boxOrangeX2-_boxOrangeX)/2);
			_textBodyY = _boxOrangeY-5*_yMultiplier;
			break;
		case 3:
			// Opening the trade screen clears every chosen amount and total and disables minus,
			// buy and sell; plus keeps whatever state it had.
			_resourceSelected = 0;
			_resourceAmountSelected[0] = 0;
			_resourceAmountSelected[1] = 0;
			_resourceAmountSelected[2] = 0;
			_resourcePriceTotalClientBuy[0] = 0;
			_resourcePriceTotalClientBuy[1] = 0;
			_resourcePriceTotalClientBuy[2] = 0;
			_resourcePriceTotalClientSell[0] = 0;
			_resourcePriceTotalClientSell[1] = 0;
			_resourcePriceTotalClientSell[2] = 0;
			_resourcePriceTotalBuy = 0;
			_resourcePriceTotalSell = 0;
			_buttonMinus._isDisabled = true;
			_buttonBuy._isDisabled = true;
			_buttonSell._isDisabled = true;

			// Buy sits 60 pixels right of the portrait and sell 70 pixels inside the right edge,
			// both 30 pixels above the bottom.
			_buttonBuy._x = _factionPortraitX+_factionPortraitBitmap.getWidth()+60*_xMultiplier;
			_buttonBuy._y = -30*_yMultiplier+_backgroundY+_backgroundBitmap.getHeight()-_buttonBuy.getBitmap().getHeight();
			_buttonSell._x = -70*_xMultiplier+_backgroundX+_backgroundBitmap.getWidth()-_buttonSell.getBitmap().getWidth();
			_buttonSell._y = _buttonBuy._y;

			// Three resource columns 30 scaled pixels apart starting 135 right of the portrait;
			// each column's text anchor is 50 pixels in, and the amount, buy and sell rows sit
			// 100, 150 and 200 pixels below the icon top.
			_resourcesX[0] = _factionPortraitX+_factionPortraitBitmap.getWidth()+135*_xMultiplier;
			_resourcesX[1] = _resourcesX[0]+_resourcesBitmap[0].getWidth()+30*_xMultiplier;
			_resourcesX[2] = _resourcesX[1]+_resourcesBitmap[1].getWidth()+30*_xMultiplier;
			_resourcesY = _factionPortraitY+30*_yMultiplier;
			_resourcesLineX[0] = _resourcesX[0]+50*_xMultiplier;
			_resourcesLineX[1] = _resourcesX[1]+50*_xMultiplier;
			_resourcesLineX[2] = _resourcesX[2]+50*_xMultiplier;
			_resourcesLineY[0] = _resourcesY+100*_yMultiplier;
			_resourcesLineY[1] = _resourcesLineY[0]+50*_yMultiplier;
			_resourcesLineY[2] = _resourcesLineY[1]+50*_yMultiplier;

			// Minus sits left of column 0 and plus right of column 2, both 52 pixels above the
			// amount row, so the frame drawn between them spans all three columns.
			_buttonMinus._x = _resourcesX[0]-_buttonMinus.getBitmap().getWidth()-30*_xMultiplier;
			_buttonMinus._y = _resourcesLineY[0]-52*_yMultiplier;
			_buttonPlus._x = _resourcesX[2]+_resourcesBitmap[0].getWidth()+30*_xMultiplier;
			_buttonPlus._y = _buttonMinus._y;
			break;
	}
}

public void setVisible(boolean visible)
{
	_isVisible = visible;
}

public boolean getVisible()
{
	return _isVisible;
}

/**
 * Paints the relations bar pixel by pixel into a new RGB_565 bitmap of the static bar size: a
 * one-pixel black border, a filled part proportional to the selected faction's relations, and
 * black for the rest. The bar size must already be set and positive, since Bitmap.createBitmap
 * rejects zero sizes.
 */
public void updateBarRelations()
{
	_relationsBarBitmap = null;
	// Filled width = relations * width / 100 through this reciprocal; width 200 and relations 50
	// give 100/200 = 0.5 and 50/0.5 = 100 columns, truncated to int.
	float tempFloat = 100/_relationsBarWidth;
	int paintedBar = (int)(_factionRelations.get(_factionSelectedIndex)/tempFloat);
	_relationsBarBitmap = Bitmap.createBitmap((int)_relationsBarWidth, (int)_relationsBarHeight, Bitmap.Config.RGB_565);

	for(int cntC=0; cntC < (int)_relationsBarWidth; cntC++)
	{
		for(int cntB=0; cntB < (int)_relationsBarHeight; cntB++)
		{
			if(cntC<1 || cntB >=(int)_relationsBarHeight - 1 || cntC >= (int)_relationsBarWidth - 1 || cntB<1)
			{
				//Border black
				_relationsBarBitmap.setPixel(cntC,cntB,Color.rgb(0,0,0));
			}
			else
			{
				// Columns 1 to paintedBar are filled, so relations 0 leaves the interior black;
				// red and green rise by one per column from 255-width, so with width 200 column
				// 100 is (155,155,0).
				if(cntC<=paintedBar)
				{
					//Progressive yellow
					_relationsBarBitmap.setPixel(cntC,cntB,Color.rgb(255-(int)_relationsBarWidth+cntC,255-(int)_relationsBarWidth+cntC,0));
				}
				else
				{
					//Fill black
					_relationsBarBitmap.setPixel(cntC,cntB,Color.rgb(0,0,0));
				}
			}
		}
	}
}

/**
 * Word-wraps textToConvert into _textFinalBody so each line measures under maxWidth minus twice
 * the margin, treating ';' as a forced break that is dropped from the output. It then reverses the
 * line order if Panel._reversedText is set and fills _textFinalBodyY with cumulative font spacing.
 * An empty string yields no lines.
 */
public void processText(String textToConvert, Paint paintToUse, float maxWidth, float margin)
{
	// Both lists are rebuilt under the surface holder's lock, so the rebuild does not interleave
	// with other code that locks the same holder.
	synchronized (Panel._thread.getSurfaceHolder()) {
		if (!_textFinalBody.isEmpty()) {
			_textFinalBody.clear();
		}
		if (!_textFinalBodyY.isEmpty()) {
			_textFinalBodyY.clear();
		}

		Rect bounds = new Rect();
		int charStart = 0;         //start index of substring (in the next while loop)
		int charEnd = 0;          //end index of substring (in the next while loop)
		int lastSpaceflag = 0;      //saves the index of a space
		String tempText;           //temp storage for substrings
		char charTemp;             //helps find spaces
		// Scan one character at a time, measuring the candidate line charStart..charEnd each step;
		// lastSpaceflag keeps the latest space even from earlier lines, so it only counts when it
		// lies after charStart.
		while (charEnd < textToConvert.length()) {
			charTemp = textToConvert.charAt(charEnd);
			if (charTemp == ' ') {
				lastSpaceflag = charEnd;
			}

			// A ';' is left out of the line it ends.
			if (charTemp == ';') {
				tempText = textToConvert.substring(charStart, charEnd);
			} else {
				tempText = textToConvert.substring(charStart, charEnd + 1);
			}

			paintToUse.getTextBounds(tempText, 0, tempText.length(), bounds);
			int textWidth = bounds.width();

			// End of text or a ';' always closes the line, even if it overflows. Example: "ab;cd"
			// gives "ab" at the ';' and "cd" at the last character; a text ending in ';' adds no
			// empty line after it.
			if ((charEnd + 1 == textToConvert.length()) || (charTemp == ';')) {
				_textFinalBody.add(tempText);
				charStart = charEnd + 1;
				charEnd++;
			} else {
				// Width reached the limit; with maxWidth 300 and margin 10 a line breaks once it
				// measures 280 or more.
				if (textWidth >= maxWidth - margin - margin) {
					//line is full: if we're at a space, break after it
					if (charTemp == ' ') {
						_textFinalBody.add(tempText);
						charStart = charEnd + 1;
						charEnd++;
					} else {
						//break at the last space of this line
						if (charStart < lastSpaceflag) {
							// Back up to the last space: the line ends before it and scanning
							// resumes after it, so the characters past the space are measured
							// again for the next line.
							charEnd = lastSpaceflag;
							tempText = textToConvert.substring(charStart, charEnd);
							_textFinalBody.add(tempText);
							charStart = charEnd + 1;
							charEnd++;
						} else {
							//no space in this line, cut the word here
							_textFinalBody.add(tempText);
							// The overflowing character stays on this line, so a word with no
							// space before it is split right after the character that hit the
							// limit.
							charStart = charEnd + 1;
							charEnd++;
						}
					}
				} else {
					charEnd++;
				}
			}
		}

		// Line order is flipped, last line first, through a temporary copy.
		if (Panel._reversedText) {
			ArrayList<String> inversedText = new ArrayList<String>();
			int cntR;
			for (cntR = 0; cntR < _textFinalBody.size(); cntR++) {
				inversedText.add(_textFinalBody.get(cntR));
			}
			_textFinalBody.clear();
			for (cntR = inversedText.size() - 1; cntR >= 0; cntR--) {
				_textFinalBody.add(inversedText.get(cntR));
			}
		}

		// Line k gets offset (k+1) times the font spacing, e.g. 30, 60, 90 for a spacing of 30, so
		// the first baseline sits one line below _textBodyY.
		float yTemp = 0;
		for (int cnt = 0; cnt < _textFinalBody.size(); cnt++) {
			yTemp += paintToUse.getFontSpacing();
			_textFinalBodyY.add(yTemp);
		}
	}
}

/**
 * Hit-tests a touch, trying close, then help, then the current state's controls, and stops at the
 * first hit. Returns whether the touch was consumed; the caller reads _whatTouched for the action,
 * which stays -1 on a miss or when the touch was handled here. Some touches change state directly:
 * faction selection, target selection and trade amounts.
 */
public boolean checkTouch(float xTouch, float yTouch)
{
	boolean touched = false;
	int cnt;

	if(_isVisible)
	{
		_whatTouched = -1;

		if(!touched)
		{
			// Bounds are inclusive on every side, and image 0's size is used whether or not the
			// button shows as pressed.
			if (xTouch >= _closeButtonX && xTouch <= _closeButtonX + _closeButtonBitmap[0].getWidth())
			{
				if (yTouch >= _closeButtonY && yTouch <= _closeButtonY + _closeButtonBitmap[0].getHeight())
				{
					_whatTouched = Panel.DIPLOMACY_CLOSE;
					touched = true;
				}
			}
		}

		if(!touched)
		{
			if (xTouch >= _helpButtonX && xTouch <= _helpButtonX + _helpButtonBitmap[0].getWidth())
			{
				if (yTouch >= _helpButtonY && yTouch <= _helpButtonY + _helpButtonBitmap[0].getHeight())
				{
					_whatTouched = Panel.DIPLOMACY_HELP;
					touched = true;
				}
			}
		}

		if(!touched)
		{
			switch (_windowState)
			{
				case 0:
					// Only known, living factions can be picked; the loop keeps going after a hit,
					// so the last matching shield in list order is the one selected.
					for(cnt=0; cnt<_factionShieldX.size(); cnt++)
					{
						if(_factionKnown.get(cnt) && _factionAlive.get(cnt))
						{
							if(xTouch>=_factionShieldX.get(cnt))
							{
								if(xTouch<=_factionShieldX.get(cnt)+_factionShieldBitmap.get(cnt).getWidth())
								{
									if(yTouch>=_factionShieldY.get(cnt))
									{
										if(yTouch<=_factionShieldY.get(cnt)+_factionShieldBitmap.get(cnt).getHeight())
										{
											// The list position stored here is what arrange() and
											// doDraw() index the faction lists with afterwards.
											_factionSelected = _factionIndex.get(cnt);
											_factionNativeSelected = _factionNative.get(cnt);
											_factionSelectedIndex = cnt;
											_whatTouched = Panel.DIPLOMACY_SHIELD;
											touched = true;
										}
									}
								}
							}
						}
					}
					break;
				case 1:
					if(!touched)
					{
						if (_buttonReset.checkTouch(xTouch, yTouch))
						{
							_whatTouched = Panel.DIPLOMACY_OVERVIEW;
							touched = true;
						}
					}

					if(!touched)
					{
						// Buttons are tried in array order and the first hit wins; the code comes
						// from the button's getIndex(), and index 3 reports the plain value 3.
						for(cnt=0; cnt<_buttonPropositions.length; cnt++)
						{
							if(_buttonPropositions[cnt].checkTouch(xTouch, yTouch))
							{
								switch (_buttonPropositions[cnt].getIndex())
								{
									case 0: _whatTouched=Panel.DIPLOMACY_GIFT; break;
									case 1: _whatTouched=Panel.DIPLOMACY_WAR; break;
									case 2: _whatTouched=Panel.DIPLOMACY_INTERVENTION; break;
									case 3: _whatTouched=3; break;
									case 4: _whatTouched=Panel.DIPLOMACY_PEACE; break;
								}
								touched = true;
								break;
							}
						}
					}
					break;
				case 2:
					if(!touched)
					{
						if (_buttonReset.checkTouch(xTouch, yTouch))
						{
							_whatTouched = Panel.DIPLOMACY_FACTION;
							touched = true;
						}
					}

					if(!touched)
					{
						// While disabled, the intervene button is not tested at all.
						if(!_buttonIntervention._isDisabled)
						{
							if (_buttonIntervention.checkTouch(xTouch, yTouch)) {
								_whatTouched = Panel.DIPLOMACY_INTERVENE;
								touched = true;
							}
						}
					}

					if(!touched)
					{
						// Touching a target makes it the only selected one, which doDraw() then
						// labels with its faction name.
						for (cnt = 0; cnt < _buttonFactionIntervention.size(); cnt++)
						{
							if (_buttonFactionIntervention.get(cnt).checkTouch(xTouch, yTouch))
							{
								_whatTouched = Panel.DIPLOMACY_TARGET;
								for (ObjectButton button : _buttonFactionIntervention) {
									button.setSelected(false);
								}
								_buttonFactionIntervention.get(cnt).setSelected(true);
								touched = true;
								break;
							}
						}
					}
					break;
				case 3:
					if(!touched)
					{
						if (_buttonReset.checkTouch(xTouch, yTouch))
						{
							_whatTouched = Panel.DIPLOMACY_FACTION;
							touched = true;
						}
					}
					if(!touched)
					{
						// A column's hit area spans its icon width from the icon top to 10 pixels
						// below the sell row. Picking a column only updates which of plus and
						// minus are enabled, based on that column's amount.
						for(cnt=0; cnt<_resourcesX.length; cnt++)
						{
							if(xTouch>=_resourcesX[cnt] && xTouch<= _resourcesX[cnt]+_resourcesBitmap[0].getWidth() && yTouch >= _resourcesY && yTouch<= _resourcesLineY[2]+10*_yMultiplier)
							{
								_resourceSelected = cnt;
								if(_resourceAmountSelected[_resourceSelected]==0){_buttonMinus._isDisabled = true;}else{_buttonMinus._isDisabled = false;}
								// Plus is disabled only once both the client's and the player's
								// maximum for this resource are at or below the amount; with
								// maxima 5 and 8, plus stays enabled until the amount reaches 8.
								if(_resourceAmountClientMax[_resourceSelected+1]<=_resourceAmountSelected[_resourceSelected] && _resourceAmountPlayerMax[_resourceSelected+1]<=_resourceAmountSelected[_resourceSelected]){_buttonPlus._isDisabled = true;}else{_buttonPlus._isDisabled = false;}
								touched = true;
								break;
							}
						}
					}
					if(!touched)
					{
						if(_buttonPlus.checkTouch(xTouch,yTouch))
						{
							// Plus adds one, enables minus, applies the same disable rule, and
							// recomputes the totals at once.
							_resourceAmountSelected[_resourceSelected]++;
							_buttonMinus._isDisabled = false;
							if(_resourceAmountClientMax[_resourceSelected+1]<=_resourceAmountSelected[_resourceSelected] && _resourceAmountPlayerMax[_resourceSelected+1]<=_resourceAmountSelected[_resourceSelected]){_buttonPlus._isDisabled = true;}
							calculateTradeValues();
							touched = true;
						}
						//Touch Minus Resource Amount
						if(!touched)
						{
							if(_buttonMinus.checkTouch(xTouch,yTouch))
							{
								// Minus subtracts one and clamps at 0, disabling itself there;
								// plus comes back as soon as either maximum exceeds the amount.
								_resourceAmountSelected[_resourceSelected]--;
								if(_resourceAmountSelected[_resourceSelected]<=0){_resourceAmountSelected[_resourceSelected]=0;_buttonMinus._isDisabled = true;}
								if(_resourceAmountClientMax[_resourceSelected+1]>_resourceAmountSelected[_resourceSelected] || _resourceAmountPlayerMax[_resourceSelected+1]>_resourceAmountSelected[_resourceSelected]){_buttonPlus._isDisabled = false;}
								calculateTradeValues();
								touched = true;
							}
						}
						//Touch Buy Resources
						if(!touched)
						{
							// Buy and sell report the literal codes 30 and 31 for the caller to
							// act on.
							if(_buttonBuy.checkTouch(xTouch,yTouch))
							{
								_whatTouched = 30;
								touched = true;
							}
						}
						//Touch Sell Resources
						if(!touched)
						{
							if(_buttonSell.checkTouch(xTouch,yTouch))
							{
								_whatTouched = 31;
								touched = true;
							}
						}
					}
					break;
			}
		}
	}
	return touched;
}

/**
 * Turns the three chosen amounts into per-column buy and sell totals (amount times unit price) and
 * their sums, then enables buy only if its sum is non-zero and within the player's slot 0 limit,
 * and sell only if its sum is non-zero and within the client's slot 0 limit. Example: amounts 2,
 * 0, 1 with buy prices 10, 5, 20 give 20, 0, 20 and a sum of 40, which disables buy when the
 * player's slot 0 holds 35.
 */
public void calculateTradeValues()
{
	_resourcePriceTotalClientBuy[0] = _resourceAmountSelected[0] * _resourceBasePriceBuy[0];
	_resourcePriceTotalClientBuy[1] = _resourceAmountSelected[1] * _resourceBasePriceBuy[1];
	_resourcePriceTotalClientBuy[2] = _resourceAmountSelected[2] * _resourceBasePriceBuy[2];
	_resourcePriceTotalClientSell[0] = _resourceAmountSelected[0] * _resourceBasePriceSell[0];
	_resourcePriceTotalClientSell[1] = _resourceAmountSelected[1] * _resourceBasePriceSell[1];
	_resourcePriceTotalClientSell[2] = _resourceAmountSelected[2] * _resourceBasePriceSell[2];
	_resourcePriceTotalBuy = _resourcePriceTotalClientBuy[0] + _resourcePriceTotalClientBuy[1] + _resourcePriceTotalClientBuy[2];
	_resourcePriceTotalSell = _resourcePriceTotalClientSell[0] + _resourcePriceTotalClientSell[1] + _resourcePriceTotalClientSell[2];

	if(_resourcePriceTotalBuy<=_resourceAmountPlayerMax[0] && _resourcePriceTotalBuy!=0){_buttonBuy._isDisabled = false;}else{_buttonBuy._isDisabled = true;}
	if(_resourcePriceTotalSell<=_resourceAmountClientMax[0] && _resourcePriceTotalSell!=0){_buttonSell._isDisabled = false;}else{_buttonSell._isDisabled = true;}
}

/**
 * Draws a translucent black tint (alpha 150) over the screen, then the window, the corner buttons
 * and the current state's contents, at positions from the last arrange(). Nothing is drawn while
 * hidden.
 */
public void doDraw(Canvas canvas)
{
	if(_isVisible)
	{
		//Draw Background
		canvas.drawColor(Color.argb(150, 0, 0, 0));
		canvas.drawBitmap(_backgroundBitmap, _backgroundX, _backgroundY, null);

		//Draw Close Button
		if(!_closeButtonPressed){canvas.drawBitmap(_closeButtonBitmap[0], _closeButtonX, _closeButtonY, null);}
		else {canvas.drawBitmap(_closeButtonBitmap[1], _closeButtonX, _closeButtonY, null);}

		//Draw Help Button
		if(!_helpButtonPressed){canvas.drawBitmap(_helpButtonBitmap[0], _helpButtonX, _helpButtonY, null);}
		else {canvas.drawBitmap(_helpButtonBitmap[1], _helpButtonX, _helpButtonY, null);}

		switch(_windowState)
		{
			case 0:
				//Draw Title
				canvas.drawText(_nameTitle, _factionSelectedNameX, _factionSelectedNameY, _paint_title);
				canvas.drawText(_subTitleA, _factionSelectedNameX, _factionSelectedNameY+50*_yMultiplier, _paint_subtitle);
				canvas.drawText(_subTitleB, _factionSelectedNameX, _factionSelectedNameY+80*_yMultiplier, _paint_subtitle);

				//Draw Factions
				int cnt = 0;
				// Known factions show name, shield and a mood icon by relations band, or the dead
				// icon; unknown living ones show only the unknown shield, while unknown dead ones
				// are shown with name, shield and the dead icon. The war icon is drawn for any
				// faction at war, known or not.
				for(Bitmap graphic: _factionShieldBitmap)
				{
					if(_factionKnown.get(cnt))
					{
						// Name anchored at the shield's horizontal midpoint, 5 scaled pixels above
						// it.
						canvas.drawText(_factionName.get(cnt), graphic.getWidth() / 2 + _factionShieldX.get(cnt), _factionShieldY.get(cnt) - 5 * _yMultiplier, _paint_name_subtitle);
						canvas.drawBitmap(graphic, _factionShieldX.get(cnt), _factionShieldY.get(cnt), null);
						if (_factionAlive.get(cnt))
						{
							//Hostility
							if(_factionRelations.get(cnt)<20){canvas.drawBitmap(_smileysBitmap[0], _factionShieldX.get(cnt) -16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
							else if(_factionRelations.get(cnt)>=20 && _factionRelations.get(cnt)<40) {canvas.drawBitmap(_smileysBitmap[1], _factionShieldX.get(cnt) -16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
							else if(_factionRelations.get(cnt)>=40 && _factionRelations.get(cnt)<60) {canvas.drawBitmap(_smileysBitmap[2], _factionShieldX.get(cnt) -16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
							else if(_factionRelations.get(cnt)>=60 && _factionRelations.get(cnt)<80) {canvas.drawBitmap(_smileysBitmap[3], _factionShieldX.get(cnt) -16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
							else if(_factionRelations.get(cnt)>=80 && _factionRelations.get(cnt)<=100) {canvas.drawBitmap(_smileysBitmap[4], _factionShieldX.get(cnt) -16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
						}
						else
						{
							canvas.drawBitmap(_smileyDeadBitmap, _factionShieldX.get(cnt)-16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);
						}
					}
					else
					{
						if(_factionAlive.get(cnt))
						{
							canvas.drawBitmap(_factionShieldUnknown, _factionShieldX.get(cnt), _factionShieldY.get(cnt), null);
						}
						else
						{
							canvas.drawText(_factionName.get(cnt), graphic.getWidth() / 2 + _factionShieldX.get(cnt), _factionShieldY.get(cnt) - 5 * _yMultiplier, _paint_name_subtitle);
							canvas.drawBitmap(graphic, _factionShieldX.get(cnt), _factionShieldY.get(cnt), null);
							canvas.drawBitmap(_smileyDeadBitmap, _factionShieldX.get(cnt)-16*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);
						}
					}
					if (_factionWar.get(cnt)) {canvas.drawBitmap(_smileysBitmap[5], _factionShieldX.get(cnt)+80*_xMultiplier, _factionShieldY.get(cnt)+80*_yMultiplier, null);}
					cnt++;
				}
				break;
			case 1:
				//Draw Portrait
				canvas.drawBitmap(_backgroundPortraitBitmap, _factionPortraitX-10*_xMultiplier, _factionPortraitY-10*_yMultiplier, null);
				canvas.drawBitmap(_factionPortraitBitmap, _factionPortraitX, _factionPortraitY, null);

				//Draw Relations
				if(_relationsBarBitmap!=null)
				{
					canvas.drawBitmap(_relationsBarBitmap, _relationsBarX, _relationsBarY, null);
					canvas.drawText(Integer.toString(_factionRelations.get(_factionSelectedIndex)) + "%", _relationsBarPercentageX, _relationsBarPercentageY, _paint_percentage_relations);
				}

				//Draw Shield
				canvas.drawBitmap(_factionShieldBitmap.get(_factionSelectedIndex), _factionSelectedX, _factionSelectedY, null);

				//Hostility
				if(_factionRelations.get(_factionSelectedIndex)<20){canvas.drawBitmap(_smileysBitmap[0], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=20 && _factionRelations.get(_factionSelectedIndex)<40) {canvas.drawBitmap(_smileysBitmap[1], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=40 && _factionRelations.get(_factionSelectedIndex)<60) {canvas.drawBitmap(_smileysBitmap[2], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=60 && _factionRelations.get(_factionSelectedIndex)<80) {canvas.drawBitmap(_smileysBitmap[3], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=80 && _factionRelations.get(_factionSelectedIndex)<=100) {canvas.drawBitmap(_smileysBitmap[4], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				// War adds its icon at the portrait's bottom-right, beside the mood icon at the
				// bottom-left, both straddling the lower edge; every band uses mood icon 0's
				// height for that offset.
				if(_factionWar.get(_factionSelectedIndex)){canvas.drawBitmap(_smileysBitmap[5], _factionPortraitX + _factionPortraitBitmap.getWidth()-_smileysBitmap[5].getWidth(), _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[5].getHeight()/2, null);}

				//Draw Name
				canvas.drawText(_factionName.get(_factionSelectedIndex), _factionSelectedNameX, _factionSelectedNameY, _paint_title);

				//Draw Orange Box
				canvas.drawRect(_boxOrangeX, _boxOrangeY, _boxOrangeX2, _boxOrangeY2, _paint_orange);
				// Wrapped description lines, each at _textBodyY plus its cumulative offset from
				// processText().
				cnt = 0;
				if(!_textFinalBody.isEmpty())
				{
					for (String line : _textFinalBody)
					{
						canvas.drawText(line, _textBodyX , _textBodyY + _textFinalBodyY.get(cnt), _paint_subtitle);
						cnt++;
					}
				}

				//Draw King Name
				canvas.drawText(_factionKingName.get(_factionSelectedIndex), _factionKingNameX, _factionKingNameY, _paint_king);

				//Draw Techs
				//Natives
				canvas.drawBitmap(_techStarBitmap[0], _techX[0]-9*_xMultiplier, _techY[0]-9*_yMultiplier, null);
				// Faction slot shows the natives icon, or for a European faction the icon picked
				// by its id 0 to 3; any other id draws only the badge.
				if(_factionNative.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techBitmap[8],_techX[0],_techY[0],null);
				}
				else //Europeans
				{
					switch (_factionIndex.get(_factionSelectedIndex))
					{
						case 0:
							canvas.drawBitmap(_techBitmap[4],_techX[0],_techY[0],null);
							break;
						case 1:
							canvas.drawBitmap(_techBitmap[6],_techX[0],_techY[0],null);
							break;
						case 2:
							canvas.drawBitmap(_techBitmap[5],_techX[0],_techY[0],null);
							break;
						case 3:
							canvas.drawBitmap(_techBitmap[7],_techX[0],_techY[0],null);
							break;
					}
				}
				//Horse
				if(_factionTechHorse.get(_factionSelectedIndex))
				{
					// Each tech draws its badge first, 9 scaled pixels up and left, so the icon
					// covers it; owned horse and gunpowder use badge 1, and a missing tech uses
					// badge 3 with its greyed icon.
					canvas.drawBitmap(_techStarBitmap[1], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[9],_techX[1],_techY[1],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[3],_techX[1],_techY[1],null);
				}
				//Gunpowder
				if(_factionTechGunpowder.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[1], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[10],_techX[2],_techY[2],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[4],_techX[2],_techY[2],null);
				}

				//Food
				if(_factionTechFood.get(_factionSelectedIndex))
				{
					// Food, lumber and fur use badge 2 when owned.
					canvas.drawBitmap(_techStarBitmap[2], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[1],_techX[3],_techY[3],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[0],_techX[3],_techY[3],null);
				}
				//Lumber
				if(_factionTechLumber.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[2],_techX[4],_techY[4],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[1],_techX[4],_techY[4],null);
				}
				//Fur
				if(_factionTechFur.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[3],_techX[5],_techY[5],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[2],_techX[5],_techY[5],null);
				}

				//Draw Relations Buttons
				for (cnt=0; cnt < _buttonPropositions.length; cnt++)
				{
					// All five buttons get doDraw(); arrange() has already set which of them are
					// visible.
					_buttonPropositions[cnt].doDraw(canvas);
				}

				//Draw Reset Button
				_buttonReset.doDraw(canvas);
				break;
			// Intervention screen repeats the state 1 header at the positions state 1 computed.
			case 2: //INTERVENTION WINDOW
				//Draw Portrait
				canvas.drawBitmap(_backgroundPortraitBitmap, _factionPortraitX-10*_xMultiplier, _factionPortraitY-10*_yMultiplier, null);
				canvas.drawBitmap(_factionPortraitBitmap, _factionPortraitX, _factionPortraitY, null);

				//Draw Relations
				if(_relationsBarBitmap!=null)
				{
					canvas.drawBitmap(_relationsBarBitmap, _relationsBarX, _relationsBarY, null);
					canvas.drawText(Integer.toString(_factionRelations.get(_factionSelectedIndex)) + "%", _relationsBarPercentageX, _relationsBarPercentageY, _paint_percentage_relations);
				}

				//Draw Shield
				canvas.drawBitmap(_factionShieldBitmap.get(_factionSelectedIndex), _factionSelectedX, _factionSelectedY, null);

				//Hostility
				if(_factionRelations.get(_factionSelectedIndex)<20){canvas.drawBitmap(_smileysBitmap[0], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=20 && _factionRelations.get(_factionSelectedIndex)<40) {canvas.drawBitmap(_smileysBitmap[1], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=40 && _factionRelations.get(_factionSelectedIndex)<60) {canvas.drawBitmap(_smileysBitmap[2], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=60 && _factionRelations.get(_factionSelectedIndex)<80) {canvas.drawBitmap(_smileysBitmap[3], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=80 && _factionRelations.get(_factionSelectedIndex)<=100) {canvas.drawBitmap(_smileysBitmap[4], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				if(_factionWar.get(_factionSelectedIndex)){canvas.drawBitmap(_smileysBitmap[5], _factionPortraitX + _factionPortraitBitmap.getWidth()-_smileysBitmap[5].getWidth(), _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[5].getHeight()/2, null);}

				//Draw Name
				canvas.drawText(_factionName.get(_factionSelectedIndex), _factionSelectedNameX, _factionSelectedNameY, _paint_title);
				//Draw King Name
				canvas.drawText(_factionKingName.get(_factionSelectedIndex), _factionKingNameX, _factionKingNameY, _paint_king);

				//Draw Orange Box
				canvas.drawRect(_boxOrangeX, _boxOrangeY, _boxOrangeX2, _boxOrangeY2, _paint_orange);

				//Draw Response Icons
				if(_showPriceIntervention>0)
				{
					// Icons go in both top corners of the box: resource icon value-1 for a
					// positive _showPriceIntervention, or war icons when it equals
					// Panel.INTERVENTION_SHOWS_WAR; any other value draws none.
					canvas.drawBitmap(_resourcesBitmap[_showPriceIntervention - 1], _boxOrangeX + 5*_xMultiplier, _boxOrangeY + 5*_yMultiplier, null);
					canvas.drawBitmap(_resourcesBitmap[_showPriceIntervention - 1], _boxOrangeX2-_resourcesBitmap[0].getWidth()-5*_xMultiplier, _boxOrangeY+5*_yMultiplier, null);
				}
				else if(_showPriceIntervention==Panel.INTERVENTION_SHOWS_WAR)
				{
					canvas.drawBitmap(_smileysBitmap[5], _boxOrangeX+5*_xMultiplier, _boxOrangeY+5*_yMultiplier, null);
					canvas.drawBitmap(_smileysBitmap[5], _boxOrangeX2-_smileysBitmap[5].getWidth()-5*_xMultiplier, _boxOrangeY+5*_yMultiplier, null);
				}

				cnt = 0;
				if(!_textFinalBody.isEmpty())
				{
					for (String line : _textFinalBody)
					{
						canvas.drawText(line, _textBodyX , _textBodyY + _textFinalBodyY.get(cnt), _paint_subtitle);
						cnt++;
					}
				}

				//Draw Techs
				//Natives
				canvas.drawBitmap(_techStarBitmap[0], _techX[0]-9*_xMultiplier, _techY[0]-9*_yMultiplier, null);
				if(_factionNative.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techBitmap[8],_techX[0],_techY[0],null);
				}
				else //Europeans
				{
					switch (_factionIndex.get(_factionSelectedIndex))
					{
						case 0:
							canvas.drawBitmap(_techBitmap[4],_techX[0],_techY[0],null);
							break;
						case 1:
							canvas.drawBitmap(_techBitmap[6],_techX[0],_techY[0],null);
							break;
						case 2:
							canvas.drawBitmap(_techBitmap[5],_techX[0],_techY[0],null);
							break;
						case 3:
							canvas.drawBitmap(_techBitmap[7],_techX[0],_techY[0],null);
							break;
					}
				}
				//Horse
				if(_factionTechHorse.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[1], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[9],_techX[1],_techY[1],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[3],_techX[1],_techY[1],null);
				}
				//Gunpowder
				if(_factionTechGunpowder.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[1], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[10],_techX[2],_techY[2],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[4],_techX[2],_techY[2],null);
				}

				//Food
				if(_factionTechFood.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[1],_techX[3],_techY[3],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[0],_techX[3],_techY[3],null);
				}
				//Lumber
				if(_factionTechLumber.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[2],_techX[4],_techY[4],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[1],_techX[4],_techY[4],null);
				}
				//Fur
				if(_factionTechFur.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[3],_techX[5],_techY[5],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[2],_techX[5],_techY[5],null);
				}

				//Draw Intervention Button
				_buttonIntervention.doDraw(canvas);
				for(ObjectButton button: _buttonFactionIntervention)
				{
					if(button.getSelected())
					{
						// The selected target gets its faction name above it, looked up in
						// _factionName by the button's getCounter().
						canvas.drawText(_factionName.get(button.getCounter()),button._x+button.getBitmap().getWidth()/2,button._y-5*_yMultiplier,_paint_subtitle);
					}
					button.doDraw(canvas);
				}

				//Draw Reset Button
				_buttonReset.doDraw(canvas);
				break;
			// Trade screen: same header as state 1 without the description box, and the percentage
			// uses Panel._paint_button_general.
			case 3: //TRADE WINDOW
				//Draw Portrait
				canvas.drawBitmap(_backgroundPortraitBitmap, _factionPortraitX-10*_xMultiplier, _factionPortraitY-10*_yMultiplier, null);
				canvas.drawBitmap(_factionPortraitBitmap, _factionPortraitX, _factionPortraitY, null);

				//Draw Relations
				if(_relationsBarBitmap!=null)
				{
					canvas.drawBitmap(_relationsBarBitmap, _relationsBarX, _relationsBarY, null);
					canvas.drawText(Integer.toString(_factionRelations.get(_factionSelectedIndex)) + "%", _relationsBarPercentageX, _relationsBarPercentageY, Panel._paint_button_general);
				}

				//Draw Shield
				canvas.drawBitmap(_factionShieldBitmap.get(_factionSelectedIndex), _factionSelectedX, _factionSelectedY, null);

				//Hostility
				if(_factionRelations.get(_factionSelectedIndex)<20){canvas.drawBitmap(_smileysBitmap[0], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=20 && _factionRelations.get(_factionSelectedIndex)<40) {canvas.drawBitmap(_smileysBitmap[1], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=40 && _factionRelations.get(_factionSelectedIndex)<60) {canvas.drawBitmap(_smileysBitmap[2], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=60 && _factionRelations.get(_factionSelectedIndex)<80) {canvas.drawBitmap(_smileysBitmap[3], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				else if(_factionRelations.get(_factionSelectedIndex)>=80 && _factionRelations.get(_factionSelectedIndex)<=100) {canvas.drawBitmap(_smileysBitmap[4], _factionPortraitX, _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[0].getHeight()/2, null);}
				if(_factionWar.get(_factionSelectedIndex)){canvas.drawBitmap(_smileysBitmap[5], _factionPortraitX + _factionPortraitBitmap.getWidth()-_smileysBitmap[5].getWidth(), _factionPortraitY+_factionPortraitBitmap.getHeight()-_smileysBitmap[5].getHeight()/2, null);}

				//Draw Name
				canvas.drawText(_factionName.get(_factionSelectedIndex), _factionSelectedNameX, _factionSelectedNameY, _paint_title);
				//Draw King Name
				canvas.drawText(_factionKingName.get(_factionSelectedIndex), _factionKingNameX, _factionKingNameY, _paint_king);

				//Draw Techs
				//Natives
				canvas.drawBitmap(_techStarBitmap[0], _techX[0]-9*_xMultiplier, _techY[0]-9*_yMultiplier, null);
				if(_factionNative.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techBitmap[8],_techX[0],_techY[0],null);
				}
				else //Europeans
				{
					switch (_factionIndex.get(_factionSelectedIndex))
					{
						case 0:
							canvas.drawBitmap(_techBitmap[4],_techX[0],_techY[0],null);
							break;
						case 1:
							canvas.drawBitmap(_techBitmap[6],_techX[0],_techY[0],null);
							break;
						case 2:
							canvas.drawBitmap(_techBitmap[5],_techX[0],_techY[0],null);
							break;
						case 3:
							canvas.drawBitmap(_techBitmap[7],_techX[0],_techY[0],null);
							break;
					}
				}
				//Horse
				if(_factionTechHorse.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[1], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[9],_techX[1],_techY[1],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[1]-9*_xMultiplier, _techY[1]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[3],_techX[1],_techY[1],null);
				}
				//Gunpowder
				if(_factionTechGunpowder.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[1], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[10],_techX[2],_techY[2],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[2]-9*_xMultiplier, _techY[2]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[4],_techX[2],_techY[2],null);
				}

				//Food
				if(_factionTechFood.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[1],_techX[3],_techY[3],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[3]-9*_xMultiplier, _techY[3]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[0],_techX[3],_techY[3],null);
				}
				//Lumber
				if(_factionTechLumber.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[2],_techX[4],_techY[4],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[4]-9*_xMultiplier, _techY[4]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[1],_techX[4],_techY[4],null);
				}
				//Fur
				if(_factionTechFur.get(_factionSelectedIndex))
				{
					canvas.drawBitmap(_techStarBitmap[2], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techBitmap[3],_techX[5],_techY[5],null);
				}
				else
				{
					canvas.drawBitmap(_techStarBitmap[3], _techX[5]-9*_xMultiplier, _techY[5]-9*_yMultiplier, null);
					canvas.drawBitmap(_techDisabledBitmap[2],_techX[5],_techY[5],null);
				}

				//Draw Trade Buttons
				_buttonSell.doDraw(canvas);
				// Labels are grey while their button is disabled and white otherwise; both share
				// one paint.
				if(_buttonSell._isDisabled){_paint_button_trade.setColor(Color.GRAY);}else{_paint_button_trade.setColor(Color.WHITE);}
				canvas.drawText(_sellButtonText, _buttonSell._x+_buttonSell.getBitmap().getWidth()/2, _buttonSell._y+40*_yMultiplier, _paint_button_trade);
				_buttonBuy.doDraw(canvas);
				if(_buttonBuy._isDisabled){_paint_button_trade.setColor(Color.GRAY);}else{_paint_button_trade.setColor(Color.WHITE);}
				canvas.drawText(_buyButtonText, _buttonBuy._x+_buttonBuy.getBitmap().getWidth()/2, _buttonBuy._y+40*_yMultiplier, _paint_button_trade);

				// Sums are drawn left-aligned, and grey while their button is disabled; colour and
				// alignment are then put back to red or green and right, which the per-column rows
				// below are drawn with.
				_paint_trade_red.setTextAlign(Paint.Align.LEFT);
				_paint_trade_green.setTextAlign(Paint.Align.LEFT);
				if(_buttonBuy._isDisabled){_paint_trade_red.setColor(Color.GRAY);canvas.drawText("-"+Integer.toString(_resourcePriceTotalBuy), _buttonBuy._x+75*_xMultiplier, _buttonBuy._y+90*_yMultiplier, _paint_trade_red);_paint_trade_red.setColor(Color.RED);}
				else {canvas.drawText("-"+Integer.toString(_resourcePriceTotalBuy), _buttonBuy._x+75*_xMultiplier, _buttonBuy._y+90*_yMultiplier, _paint_trade_red);}

				if(_buttonSell._isDisabled){_paint_trade_green.setColor(Color.GRAY);canvas.drawText("+"+Integer.toString(_resourcePriceTotalSell), _buttonSell._x+75*_xMultiplier, _buttonSell._y+90*_yMultiplier, _paint_trade_green);_paint_trade_green.setColor(Color.GREEN);}
				else {canvas.drawText("+"+Integer.toString(_resourcePriceTotalSell), _buttonSell._x+75*_xMultiplier, _buttonSell._y+90*_yMultiplier, _paint_trade_green);}
				_paint_trade_red.setTextAlign(Paint.Align.RIGHT);
				_paint_trade_green.setTextAlign(Paint.Align.RIGHT);

				// Frame spanning from minus to plus behind all three columns, then the highlight
				// around the selected column from the icon top to below the sell row.
				canvas.drawRect(_buttonMinus._x+_buttonMinus.getBitmap().getWidth()*0.9f, _buttonMinus._y+_buttonMinus.getBitmap ().getHeight()/4, _buttonPlus._x+_buttonPlus.getBitmap().getWidth()*0.1f, _buttonPlus._y+_buttonMinus.getBitmap().getHeight()*0.75f, _paint_frameA);

				//Draw Resources Selector
				canvas.drawRect(_resourcesX[_resourceSelected]-10*_xMultiplier, _resourcesY, _resourcesX[_resourceSelected]+_resourcesBitmap[0].getWidth()+10*_xMultiplier, _resourcesLineY[2]+10*_yMultiplier, _paint_frameB);
				_buttonMinus.doDraw(canvas);
				_buttonPlus.doDraw(canvas);
				//Draw Resources
				for(cnt=0; cnt<_resourcesX.length; cnt++)
				{
					// Columns use resource icons 1 to 3.
					canvas.drawBitmap(_resourcesBitmap[cnt+1],_resourcesX[cnt], _resourcesY, null);
				}

				//Draw Resources Amount
				for(cnt=0; cnt<_resourcesX.length; cnt++)
				{
					// Rows per column: chosen amount, buy total with a minus sign, sell total with
					// a plus sign.
					canvas.drawText(Integer.toString(_resourceAmountSelected[cnt]),_resourcesLineX[cnt], _resourcesLineY[0], _paint_trade_gray);
				}

				//Draw Resources Price Buy
				for(cnt=0; cnt<_resourcesX.length; cnt++)
				{
					canvas.drawText("-"+Integer.toString(_resourcePriceTotalClientBuy[cnt]), _resourcesLineX[cnt], _resourcesLineY[1], _paint_trade_red);
				}

				//Draw Resources Price Sell
				for(cnt=0; cnt<_resourcesX.length; cnt++)
				{
					canvas.drawText("+"+Integer.toString(_resourcePriceTotalClientSell[cnt]), _resourcesLineX[cnt], _resourcesLineY[2], _paint_trade_green);
				}

				//Draw Reset Button
				_buttonReset.doDraw(canvas);
				break;
		}
	}
}

}
