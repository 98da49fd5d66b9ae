package com.a.a.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Sprite;
import com.a.a.prefs.GameConstants;

public final class BackgroundSprite implements Sprite {

	/**
	 * 선언 부분
	 */
	private PrincessGame2 gameView;
	private Bitmap background;
	// 스테이지별로 다른 배경을 사용하도록 한다.
	
	private Paint paint;
	private DataPreferences preferences = new DataPreferences();
	/**
	 * A value from 1 to 4, because Math.random() is in [0,1). For example, 0.99 gives (int)4.96 =
	 * 4.
	 */
	private int currentStage = (int) (1 + Math.random() * 4);
	
	public BackgroundSprite(PrincessGame2 gameView) {

		this.gameView = gameView;
		paint = this.gameView.getPaint();
		
		// 가령 캐릭터가 1스테이지 일경우 백그라운드의 배경이 1 스테이지로 설정되도록 한다.
		// 5스테이지부터는 배경을 무작위로 고른다.
		if (preferences.getStage() == 1){
			background = BitmapRes.loadImage("background1_game.png");
		}
		else if(preferences.getStage() == 2){
			background = BitmapRes.loadImage("background2_game.png");
		}
		else if(preferences.getStage() == 3){
			background = BitmapRes.loadImage("background3_game.png");
		}
		else if(preferences.getStage() == 4){
			background = BitmapRes.loadImage("background4_game.png");
		}
		else if(preferences.getStage() >= 5){
			pickBackground();
		}
	
	}

	/**
	 * 클레스 외부에서 새로운 객체를 생성하지 않고, 그 객체의 'calc()'를 호출하여
	 * 객체의 상태를 업데이트한다.
	 */
	@Override
	public final synchronized void calc() {
		//여기는 업데이트 할 요소가 없다.
		
	}

	@Override
	public final synchronized void draw(Canvas canvas) {
		//배경만 그리는 부분
		canvas.drawBitmap(background, 0, 0, paint);
		
	}
	
	// 배경 번호에 맞는 이미지를 불러오고 선택된 번호를 게임과 상수에 기록한다.
	private void pickBackground(){
		int temp;
		while(true){
			// The loop ends only when a fresh draw equals currentStage. Each pass matches with
			// probability 1/4, so the background chosen is the one drawn when the field was
			// initialised.
			temp = (int) (1 + Math.random() * 4);
			if(currentStage == temp){
				currentStage = temp;
				break;
			}
		}
		
		if(currentStage == 1){
			background = BitmapRes.loadImage("background1_game.png");
			GameConstants.backgroundIndex = 1;
		}
		else if(currentStage == 2){
			background = BitmapRes.loadImage("background2_game.png");
			GameConstants.backgroundIndex = 2;
		}
		else if(currentStage == 3){
			background = BitmapRes.loadImage("background3_game.png");
			GameConstants.backgroundIndex = 3;
		}
		else if(currentStage == 4){
			background = BitmapRes.loadImage("background4_game.png");
			GameConstants.backgroundIndex = 4;
		}
		// Only this random path sets backgroundIndex and the level index. Stages 1 to 4 set
		// neither.
		gameView.setLevelIndex(currentStage);
	}

	@Override
	public final void getRect(RectF r) {
		// 자체적으로 충돌타입은 X
	}
}
