/*
 * Holds the state of one faction, native or European: its identity and names, its stock of money,
 * food, lumber and fur, its income and upkeep figures, trade prices, tech flags and its relations
 * and war status with every other faction. The constructor fills in the identity, marks the team
 * not alive, and resets all relations to 50 and all war flags to false. Accessors cover only
 * identity, the four resources and the AI value. Most other fields are public or package-private
 * and have no accessors.
 */
package com.zalbenex.colonize;

import android.graphics.Bitmap;

public class ObjectTeam
{
    boolean _isNative;
    int _faction;
    String _name;
    int _AI;
    /**
     * Ten banner icon slots; nothing here fills them, so each stays null until assigned.
     */
    Bitmap[] _banner_icon_bitmap = new Bitmap[ 10 ];
    Bitmap _banner_flag_bitmap;

    // Resources
    double _money;
    /**
     * Money is a double while food, lumber and fur are whole-unit ints.
     */
    int _food;
    int _lumber;
    int _fur;

    // Modifiers
    public int _income_lumber;
    public int _income_fur;
    public double _income_money;
    public double _total_tax;
    double _shipsUpkeep;    
    double _unitsUpkeep;
    public double _total_exports;
    public double _total_domestic_trade;
    public int _eaten_food;
    public boolean _isStarving;
    public int _total_cities;
    public int _total_population;
    public int _navyPower;
    public int _armyPower;
    public int _percentageKnownMap;

    // Trade offerings
    int _baseBuy_food = 2;
    int _baseBuy_lumber = 2;
    int _baseBuy_fur = 3;
    int _baseSell_food = 1;
    int _baseSell_lumber = 1;
    int _baseSell_fur = 2;

    // General
    String _toponymy;
    String _adjective;
    String _kingName;
    String _description;
    public boolean _isAlive;
    boolean _isPlaying;
    public boolean _isKnownByPlayer;

    // Tech
    public boolean _techMilitaryLand;
    public boolean _techMilitaryNaval;
    public boolean _techFarming;
    public boolean _techWoodcutting;
    public boolean _techHorse;
    public boolean _techFurtaking;
    public boolean _techGunpowder;
    public boolean _techMerchant;
    public boolean _techDiplomacy;

    // D-Day
    public int _dDaySpotIndex;
    public boolean _dDayGreenLight;

    // Diplomacy
    public int _diplomacyDamageByPlayer;
    
    // Relations
    public int[] _europeanRelations = new int[ ObjectMap.EUROPEAN_FACTIONS ]; // Relations with the Europeans
    /**
     * Each array has one slot per faction, sized by the ObjectMap faction counts, so an index must
     * stay below that count.
     */
    public int[] _nativeRelations = new int[ ObjectMap.NATIVE_FACTIONS ]; // Relations with the natives
    public boolean[] _europeanWar = new boolean[ ObjectMap.EUROPEAN_FACTIONS ]; // War
    public boolean[] _nativeWar = new boolean[ ObjectMap.NATIVE_FACTIONS ]; // War

    // Crown Favors
    int _crown_favors;

    // Bonuses
    int _bonus_income;
    int _bonus_navy;
    int _bonus_cavalry;
    int _bonus_infantry;

    // Faction
    public Bitmap _factionImage;

    /**
     * The AI value and humanPlayer flag are stored as given; the team starts not alive whatever
     * the other arguments.
     */
    public ObjectTeam( boolean isNative, int faction, String name, String toponymy, String adjective, String kingName, String description, boolean humanPlayer, int AI )
    {
        this._name = name;
        this._toponymy = toponymy;
        this._adjective = adjective;
        this._kingName = kingName;
        this._description = description;
        this._isNative = isNative;
        this._faction = faction;
        this._AI = AI;

        // General
        _isAlive = false;
        // A human-controlled team is marked as playing from the start.
        _isPlaying = humanPlayer;

        // Relations
        int cnt = 0;
        // Relations start at 50 for every faction. The war loops set false explicitly, which Java
        // already gives new boolean arrays.
        for ( cnt = 0; cnt < _europeanRelations.length; cnt++ )
            _europeanRelations[ cnt ] = 50;
        for ( cnt = 0; cnt < _nativeRelations.length; cnt++ )
            _nativeRelations[ cnt ] = 50;
        for ( cnt = 0; cnt < _nativeWar.length; cnt++ )
            _nativeWar[ cnt ] = false;
        for ( cnt = 0; cnt < _europeanWar.length; cnt++ )
            _europeanWar[ cnt ] = false;

        // Diplomacy
        _diplomacyDamageByPlayer = 0;
    }

    /**
     * True when the team was created as a native faction.
     */
    public boolean getNative()
    {
        return _isNative;
    }

    public int getFaction()
    {
        return _faction;
    }

    public String getName()
    {
        return _name;
    }

    // Money
    public void setMoney( double money )
    {
        this._money = money;
    }

    public double getMoney()
    {
        return _money;
    }

    // Food
    public void setFood( int food )
    {
        this._food = food;
    }

    public int getFood()
    {
        return _food;
    }

    // Lumber
    public void setLumber( int lumber )
    {
        this._lumber = lumber;
    }

    public int getLumber()
    {
        return _lumber;
    }

    // Fur
    public void setFur( int fur )
    {
        this._fur = fur;
    }

    public int getFur()
    {
        return _fur;
    }

    /**
     * Returns the AI value passed to the constructor unchanged.
     */
    public int getAI()
    {
        return _AI;
    }
}
