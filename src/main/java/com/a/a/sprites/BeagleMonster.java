package com.a.a.sprites;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.IxraRex.game.PrincessVSMonsters.PrincessGame2;
import com.IxraRex.game.PrincessVSMonsters.R;
import com.IxraRex.game.basic.BitmapRes;
import com.IxraRex.game.basic.DataPreferences;
import com.IxraRex.game.basic.Monster;
import com.IxraRex.game.basic.sound.SoundEffectType;
import com.a.a.prefs.GameConstants;

/**
 * 레인을 따라 올라오는 비글 몬스터이다.
 * 
 * 일정 횟수 맞으면 쓰러지고, 그보다 더 많이 맞으면 얼었다가 얼음이 깨지며 떨어진다.
 * 스킬 사용 중에는 점프 모션으로 공격한다.
 * 
 */
public final class BeagleMonster implements Monster {
	private int frameCountPrev; // 이전 calc 시점의 프레임 수
	
	private Bitmap currentFrame; // 현재 값을 가지는 프레임
	/**
	 * Four steps in which beag_2 appears twice, so the walk plays as 1-2-3-2.
	 */
	private static final int[] walkFrames = { // 프레임 Res 정보
		R.drawable.beag_1,R.drawable.beag_2,R.drawable.beag_3,R.drawable.beag_2  };
	private Bitmap[] frames = new Bitmap[walkFrames.length]; // 프레임이 들어가는 배열
	private int frameDelta; // 지난 calc 이후 경과한 프레임 수
	private int frameIndex; // 배열의 순서를 결정하기 위한 변수
	private int frameDuration = 8; // 프레임 변화 주기
	private int frameStart; // 프레임 변화 변화시점
	private int animFrame = 0; // 현재 값
	private Matrix transform = new Matrix();// 이동과 확대를 위한 Matrix
	/**
	 * A value from 0 to 3. laneY is always indexed with lane+1.
	 */
	private int lane = (int) (Math.random() * 4); // 레인의 위치
	private int phase = 0; // 첫 프레임을 그렸는지 구별하여 점프 모션으로 넘어가기 위한 변수
	private int attackTicks = 0; // 공격시간
	
	private float laneX; // 레인 위치에 대한 정보
	private float posY = 800; // 출발 위치
	
	private float shadowX; // 그림자위치x
	private float shadowY = 800; // 그림자 위치y
	
	private float randomRange = 20;
	
	private float iceBaseX; // 얼음위치
	private float iceBaseY;
	private float iceSpeed = 0; // 얼음하강속도
	
	private int fallSpeed = 0;
	/**
	 * A sideways drift for the shadow after the beagle falls, in [-8, 8).
	 */
	private float driftSpeed = (float) (Math.random() * 16 - 8);
	
	private int hitCount = 0; // 충돌횟수
	private int stepCounter = 0; // 충돌 모션 진행 변수
	/**
	 * Either 1 or 2 hits.
	 */
	private int hitsToFreeze = (int) (1 + Math.random() * 2); // 쓰러뜨리는 데 필요한 충돌 횟수(1~2회)
	
	/**
	 * A value in [-10, 10), because randomRange is 20. It is the constant sideways speed of each
	 * ice shard.
	 */
	private float debrisVelX1 = (float) (Math.random() * randomRange) - randomRange / 2;
	private float debrisVelX2 = (float) (Math.random() * randomRange) - randomRange / 2;
	private float debrisVelX3 = (float) (Math.random() * randomRange) - randomRange / 2;
	private float debrisVelX4 = (float) (Math.random() * randomRange) - randomRange / 2;
	private float debrisVelX5 = (float) (Math.random() * randomRange) - randomRange / 2;
	private float debrisX1;
	private float debrisX2;
	private float debrisX3;
	private float debrisX4;
	private float debrisX5;
	private float debrisY1;
	private float debrisY2;
	private float debrisY3;
	private float debrisY4;
	private float debrisY5;
	
	private Paint paint;
	private Bitmap[] jumpFrames;
	private Bitmap jumpFrame; // 점프하는 값
	
	private Bitmap collisionBitmap; // 충돌시 비글 Res
	private Bitmap downBitmap; // 쓰러진 Res
	private Bitmap shadowBitmap; // 비글 그림자
	private Bitmap iceBitmap; // 얼음상태
	private Bitmap debrisBitmap1; //얼음깨짐 1시점
	private Bitmap debrisBitmap2; //얼음깨짐 2시점
	private Bitmap debrisBitmap3; //얼음깨짐 3시점
	private Bitmap debrisBitmap4; //얼음깨짐 4시점
	private Bitmap debrisBitmap5; //얼음깨짐 5시점
	
	private boolean dead = false; // 쓰러진 상태
	private boolean frozen = false; // 얼음 상태
	private boolean shattered = false;
	
	private boolean achievementSent = false; // 업적은 한 번만 기록한다.
	
	private Resources resources;
	private PrincessGame2 gameView;
	private DataPreferences preferences = new DataPreferences();
	
	/**
	 * 선언부
	 */
	public BeagleMonster(Resources resources, PrincessGame2 gameView) {

		this.resources = resources;
		this.gameView = gameView;
		
		paint = this.gameView.getPaint();
		
		frameCountPrev = this.gameView.getFrameCount(); // GameView의 경과시간의 값을 일단 가져와본다 (시작시점)
		// Subtracting 1 makes the first frameIndex equal 1 rather than 0.
		frameStart = this.gameView.getFrameCount() - 1; // 놓친 시간만큼 계산하도록 한다.
		
		
		// 스테이지별로 프레임 변화를 조절한다.
		if (preferences.getStage() == 1){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 2){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 3){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 4){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 5){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 6){
			frameDuration = 5;
		}
		else if(preferences.getStage() == 7){
			frameDuration = 5;
		}
		else {
			frameDuration = 4;
		}
		
		if (lane == 0) {
			laneX = 45; // 레인에 따른 출발 X좌표
		} else if (lane == 1) {
			laneX = 130; // 레인에 따른 출발 X좌표
		} else if (lane == 2) {
			laneX = 230; // 레인에 따른 출발 X좌표
		} else if (lane == 3) {
			laneX = 331; // 레인에 따른 출발 X좌표
		}
		shadowX = laneX; // 그림자 x값 대입

		collisionBitmap = BitmapRes.load(resources,R.drawable.beag_collision);
		downBitmap = BitmapRes.load(resources,R.drawable.beag_down);
		shadowBitmap = BitmapRes.load(resources,R.drawable.beag_shadow);
		iceBitmap = BitmapRes.load(resources,R.drawable.ice);
		debrisBitmap1 = BitmapRes.load(resources,R.drawable.icedebris_1);
		debrisBitmap2 = BitmapRes.load(resources,R.drawable.icedebris_2);
		debrisBitmap3 = BitmapRes.load(resources,R.drawable.icedebris_3);
		debrisBitmap4 = BitmapRes.load(resources,R.drawable.icedebris_4);
		debrisBitmap5 = BitmapRes.load(resources,R.drawable.icedebris_5);
	}

	/**
	 * 클레스 외부에서 새로운 객체를 생성하지 않고, 그 객체의 'calc()'를 호출하여
	 * 객체의 상태를 업데이트한다.
	 */
	@Override
	public final synchronized void calc() {

		final PrincessGame2 gameView = this.gameView;
		frameDelta = gameView.getFrameCount() - frameCountPrev;
		frameCountPrev = gameView.getFrameCount();
		
		frameIndex = gameView.getFrameCount() - frameStart;
		// One walk cycle lasts frameDuration*4 frames. With a duration of 5, frameIndex runs from
		// 1 to 19 and then wraps back to 1.
		if (frameIndex >= (frameDuration * 4)) {
			frameStart = gameView.getFrameCount() - 1;
			frameIndex = 1;
		}
		
		if(!gameView.isMonsterAtWall()){
			
		// 쓰러지거나 얼지 않았을 때는
		if(dead ==false && frozen == false){
			// 2, 4번째 프레임에서 다음 프레임으로 넘어갈 때 위로 전진한다.
			if(animFrame != ((frameIndex / frameDuration) % walkFrames.length)){
				if(animFrame == 1 || animFrame == 3){
					if(hitCount >= hitsToFreeze || stepCounter > 8)
						posY -= 23;
				}
			}
			animFrame = ((frameIndex / frameDuration) % walkFrames.length);
		}
		
		// The comparison is strict, and the freeze branch clamps hitCount to freezeHitCount, so at
		// least one more hit after freezing is needed to shatter.
		if (frozen==true && hitCount > GameConstants.freezeHitCount) {
			shattered = true;

			// The fall speeds up by frameDelta on each calc. With frameDelta 1, the speeds are 1,
			// 2, 3 and the total drop is 1, 3, 6.
			iceSpeed += frameDelta;
			iceBaseY += iceSpeed;
			posY += iceSpeed;
			
			debrisX1 = debrisX1 + debrisVelX1;
			debrisX2 = debrisX2 + debrisVelX2;
			debrisX3 = debrisX3 + debrisVelX3;
			debrisX4 = debrisX4 + debrisVelX4;
			debrisX5 = debrisX5 + debrisVelX5;
			
			debrisY1 = iceBaseY + 40;
			debrisY2 = iceBaseY + 50;
			debrisY3 = iceBaseY + 60;
			debrisY4 = iceBaseY + 70;
			debrisY5 = iceBaseY + 80;
			
		} else if (hitCount >= GameConstants.freezeHitCount) {
			iceBaseX = laneX - 25;
			iceBaseY = posY - 30;
			
			debrisX1 = iceBaseX + 20;
			debrisY1 = iceBaseY + 40;
			debrisX2 = iceBaseX + 50;
			debrisY2 = iceBaseY + 50;
			debrisX3 = iceBaseX + 60;
			debrisY3 = iceBaseY + 60;
			debrisX4 = iceBaseX + 70;
			debrisY4 = iceBaseY + 70;
			debrisX5 = iceBaseX + 80;
			debrisY5 = iceBaseY + 80;
			
			hitCount = GameConstants.freezeHitCount;
			frozen = true;
		} else if (hitCount >= hitsToFreeze ) {
			// Adds 1 to the beagle kill counter only once per instance, even though this branch
			// runs on every later calc.
			if(achievementSent == false){
				// 비글 처치 업적에 1을 기록한다.
				preferences.setAchievement(1, GameConstants.ACH_BEAG_KILL);
				achievementSent = true;
			}
			
			dead = true;
			fallSpeed += frameDelta;
			posY += fallSpeed;
			shadowY += fallSpeed;
			shadowX += driftSpeed;
		} else if ((frameIndex >= 0 && frameIndex < frameDuration)
				|| (frameIndex >= (frameDuration*2) && frameIndex < (frameDuration*3))) {
			shadowY = posY + 28;
		} else {
			shadowY = posY + 5;
		}
		

		} else {
			
			// 스킬 사용시
			if((attackTicks / frameDuration) >= 5){
				if((lane+1) > gameView.getLane()){
					lane = gameView.getLane();
					// The sound plays and the princess is hit only on the calc where the step count
					// crosses 6.
					if((((attackTicks + frameDelta) / frameDuration) >= 6) & ((attackTicks / frameDuration)<6)){
						gameView.playSoundEffect(SoundEffectType.beag_attack, 1.0f);
						gameView.hitPrincess();
					}
				} else if((lane+1) < gameView.getLane()){
					lane = gameView.getLane() - 2;
					// The step count must land exactly on 8. If a large frameDelta jumps past 8,
					// nothing fires.
					if((((attackTicks + frameDelta) / frameDuration) == 8) & ((attackTicks / frameDuration)<8)){
						gameView.playSoundEffect(SoundEffectType.beag_attack, 1.0f);
						gameView.hitPrincess();
					}
				} else if((lane+1) == gameView.getLane()){
					if(gameView.getLane() == 1){
						lane = 1;
					} else if (gameView.getLane() == 4){
						lane = 2;
					} else {
						lane = gameView.getLane();
					}
				}
				
				if (lane == 0) {
					laneX = 40; // 레인에 따른 출발 X좌표
				} else if (lane == 1) {
					laneX = 130; // 레인에 따른 출발 X좌표
				} else if (lane == 2) {
					laneX = 230; // 레인에 따른 출발 X좌표
				} else if (lane == 3) {
					laneX = 331; // 레인에 따른 출발 X좌표
				}
				posY = GameConstants.laneY[lane+1]-20;
			}
		}
		
		// Calls reachWall() on every calc while the living beagle is above laneY+90.
		if(posY < GameConstants.laneY[lane+1]+90 && dead == false){
			gameView.reachWall();
		}
		
	}

	@Override
	public final synchronized void draw(Canvas canvas) {

		// 얼음이 깨지지 않았을 때
		if (shattered == false) {
			if(posY < GameConstants.laneY[lane+1]+90 && dead == false){
				
				// The first draw in the attack zone shows one walk frame. It then hands an empty
				// 8-slot array to getAssetBitmap for the jump frames.
				if(phase == 0){
					
					// 처음 한 번은 달리는 프레임을 그리고 점프 프레임 배열을 준비한다.
					currentFrame = BitmapRes.getBitmap(resources, frames, walkFrames,
							animFrame,true);// 현재값을 얻어옴 (currentFrame)
					canvas.drawBitmap(currentFrame, laneX, posY, paint);// 달려오는 비글, 바로 밑엔 그림자표시
					phase = 1;
					canvas.drawBitmap(shadowBitmap, shadowX, shadowY, paint);
					jumpFrames = new Bitmap[8];
				} else {
					
					// 점프 프레임을 그린다.
					int temp=(attackTicks / frameDuration) % 8;
					jumpFrame = BitmapRes.getAssetBitmap(jumpFrames, "beag_jump_",
							temp, false);
					transform.setTranslate(laneX-53, posY);// 레인X위치와 Y로 이동 후 2배 확대
					transform.preScale(2f, 2f, 0, 0);
					canvas.drawBitmap(jumpFrame, transform, paint);
					
					// attackTicks stops growing once the step count passes 8. With a duration of
					// 5, it stops at 45 or more.
					if((attackTicks / frameDuration) <= 8){
						attackTicks += frameDelta;
					}
					// During jump step 3, the beagle rises 20 pixels for each elapsed frame.
					if(temp == 3){
						posY -= frameDelta * 20;
					}
				}
			} else {
				
				if (hitCount < hitsToFreeze && stepCounter <= 8) {// 충돌 직후 모션

					transform.setTranslate(laneX, posY);// 레인X위치와 Y로 이동 후 2배 확대
					transform.preScale(2f, 2f, 0, 0);
					canvas.drawBitmap(collisionBitmap, transform, paint);
					if (stepCounter == 0) {
						if (frameIndex == (frameDuration * 2) || frameIndex == 0) {
							frameIndex++;
						}
					}
					// stepCounter does not advance while a monster is at the wall. Outside it, the hit
					// pose lasts 9 draws after setCollisionTimes resets the counter to 0.
					if (!gameView.isMonsterAtWall()) {
						stepCounter++;
					}
					
					if (posY >= (GameConstants.laneY[lane+1]+140)) {
						canvas.drawBitmap(shadowBitmap, shadowX, shadowY + 10, paint);
					}
				} else {
					if (dead == false) {
						currentFrame = BitmapRes.getBitmap(resources, frames,
								walkFrames, animFrame,true);// 현재값을 얻어옴	(currentFrame)
						canvas.drawBitmap(currentFrame, laneX, posY, paint);// 달려오는 비글, 바로 밑엔 그림자표시

						if (posY >= (GameConstants.laneY[lane+1]+140)) {
							canvas.drawBitmap(shadowBitmap, shadowX, shadowY, paint);
						}
					} else {
						transform.setTranslate(laneX, posY);// 레인X위치와 Y로 이동 후 2배 확대
						transform.preScale(2f, 2f, 0, 0);
						canvas.drawBitmap(downBitmap, transform, paint);
						canvas.drawBitmap(shadowBitmap, shadowX, shadowY, paint);
					}
				}
			}
			if (frozen == true) {
				canvas.drawBitmap(iceBitmap, iceBaseX, iceBaseY, paint);
			}
		} else {
			canvas.drawBitmap(debrisBitmap1, debrisX1, debrisY1, paint);
			canvas.drawBitmap(debrisBitmap2, debrisX2, debrisY2, paint);
			canvas.drawBitmap(debrisBitmap3, debrisX3, debrisY3, paint);
			canvas.drawBitmap(debrisBitmap4, debrisX4, debrisY4, paint);
			canvas.drawBitmap(debrisBitmap5, debrisX5, debrisY5, paint);
		}
	}

	@Override
	public final void getRect(RectF r) { // 충돌 계산을 위한 영역 설정

		// 충돌 직후 모션일 때는 충돌 이미지 크기를 사용한다.
		if (hitCount < hitsToFreeze && stepCounter <= 8 ) {
			r.left = laneX;
			r.right = laneX + collisionBitmap.getWidth();
			r.top = posY;
			r.bottom = posY + collisionBitmap.getHeight();
		} else if (dead == false) {
			r.left = laneX;
			r.right = (int) (laneX + 100);
			r.top = posY;
			r.bottom = (int) (posY + 183);
		}
	}

	@Override
	public final boolean isCollision() {
		return dead;
	}

	@Override
	public final void setCollisionTimes(int times) {
		// Hits add up. Resetting stepCounter restarts the hit pose, and frozen is passed so the
		// sound can depend on the ice state.
		this.hitCount += times;
		gameView.playHitSound(times, frozen);		
		stepCounter = 0;
	}

	@Override
	public final int inScreen() { // 화면 아래로 벗어나면 1을 돌려준다.
		// The beagle starts at posY 800, so this stays 0 until it falls or the ice drops below
		// that line.
		return posY > 800 ? 1 : 0;
	}
	@Override
	public final int getStone() {		
		return 0;
	}
}
