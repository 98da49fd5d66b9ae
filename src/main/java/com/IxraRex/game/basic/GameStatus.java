/*
 * Orders the three game phases by an int value; next looks up the constant whose value is one
 * higher, so it returns null after GameEnd.
 */
package com.IxraRex.game.basic;

public enum GameStatus {
	GameStart(1), GameOngoing(2), GameEnd(3);
    private int value;

    private GameStatus(int value) {
        this.value = value;
    }

    public static GameStatus next(GameStatus status) {
    	
        return valueOf(status.value+1);
    }
    private static GameStatus valueOf(int value){
    	for(int i=0;i<GameStatus.values().length;i++ )
    		 if(GameStatus.values()[i].value==value)
    			 return GameStatus.values()[i];
    	 return null;
    }
}
