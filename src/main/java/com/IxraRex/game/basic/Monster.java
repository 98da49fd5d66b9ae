package com.IxraRex.game.basic;

/**
 * A monster in the wild.
 */
public interface Monster extends Sprite {

    /**
     * Returns whether a collision was detected.
     *
     * @return true if a collision was detected
     */
	public boolean isCollision();
	
    /**
     * Monster set Collision Times. 
     *
     * @param collisionTimes the collision times
     */
    public void setCollisionTimes(int collisionTimes);

    /**
     * Get monster stone
     *
     * @return how much stone you get at last
     */
    public int getStone();

    /**
     * Reports the screen state of the sprite.
     *
     * @return 0 while nothing changed, otherwise a state code
     */
    public int inScreen();

}
