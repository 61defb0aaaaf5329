/*
 * Runs one rider on a bicycle through a 64-pixel tile map. The player stays within fixed screen
 * bands while the map scrolls under it. Each updateObject tick does several things in order: it
 * moves the player right at speed, applies gravity, lands on ground, slope, railing, bus or car,
 * and scrolls the map by any distance past the screen limits. It then adjusts speed and tilt,
 * advances the tick timers, and refreshes the collision rectangle and the skeleton frame.
 * Animation states change through imageSet.setState and move on in animationStateComplete. Bus and
 * car contacts are flags that onCollision sets, the next tick reads, and updateObject clears at
 * its end. Tick timers count 60 ticks per second.
 */
package com.taltavik.bikeboy;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollisionRect;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.SkeletonImageSet;
import com.taltavik.gamemanager.Utility;
import com.taltavik.platform.Debug;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SkeletonAnimation;

/**
 * Relies on the position, velocity, collisionRect, imageSet, rotation and shrink percentages
 * inherited from GameObject, and gives them their values in the constructor and addStates.
 */
public class Player extends GameObject {

    /**
     * Speed added by each increaseSpeed() call without an argument. Because the hold counter must
     * exceed INCREASE_SPEED_INTERVAL, holding forward adds 2 every 7 ticks.
     */
    private static final float ACCELERATION = 2f;

    /**
     * Added to velocity.y every tick, with positive y pointing down the screen, so a jump sets a
     * negative velocity.y. While a jump stunt is falling, only a third of it is added.
     */
    public static final float GRAVITY = .45f;
    /**
     * Initial upward speed of a plain jump. With gravity 0.45 the rise lasts about 12 / 0.45 ≈ 27
     * ticks and climbs about 12² / (2 × 0.45) ≈ 160 pixels.
     */
    public static final float JUMP_HEIGHT_NORMAL = 12f;

    /**
     * Used when a spring reports activation in onCollision; 18² / 0.9 gives a rise of about 360
     * pixels.
     */
    private static final float JUMP_HEIGHT_SPRING = 18f;

    /**
     * Jump speed used by doJump when slopeTiltAngle is negative (uphill), higher than the normal
     * 12.
     */
    private static final int JUMP_HEIGHT_ON_SLOPE = 15;
    /**
     * Seconds the pedalling loop keeps repeating after a press; counted as 60 ticks by
     * calculatePedalAnimationTime.
     */
    private static final float PEDAL_ANIM_DURATION = 1.0f;

    /**
     * Upper cap applied to speed at the end of changeSpeed, after the approach toward minSpeed.
     */
    public static final int MAX_SPEED = 13;
    /**
     * Fall speed cap applied after gravity in manipulateVerticalVelocity; upward velocity is not
     * clamped.
     */
    public static final int MAX_VELOCITY_Y = 12;
    /**
     * Floor that speed is pulled toward outside spawn and end of level; also set by jump and when
     * the spawn run completes.
     */
    private static final int MIN_SPEED = 7;

    public static final int DIE_ROT_SPEED = 15;//degree

    /**
     * Tilt given at the start of a jump. paintObject draws the negation of currentPlayerRotation.
     */
    private static final int ROTATION_AT_JUMP = -20;

    /**
     * Degrees of wheel-bone rotation per whole unit of velocity.x per tick.
     */
    public static final float WHEEL_ROTATION_SPEED = 2.2f;
    /**
     * Compared as SPAWN_IDLE_DURATION * 60, so the idle pose switches to the singing intro on the
     * 121st tick.
     */
    private static final float SPAWN_IDLE_DURATION = 2;//In Seconds
    /**
     * minSpeed forced by moveRight once LevelInfo.endOfLevel is set, so the rider keeps rolling
     * off screen.
     */
    private static final int SPEED_AT_END_OF_LEVEL = 5;
    /**
     * minSpeed set by increaseSpeed during spawn states. Speed then climbs toward it at the spawn
     * resistance of 0.15 per tick.
     */
    private static final int SPEED_SPAWN_RUN = 10;

    private static final int DIE_JUMP_HEIGHT = 0;

    /**
     * Counted in increaseSpeedBasedOnHold with a strict greater-than test.
     */
    private static final int INCREASE_SPEED_INTERVAL = 6; //Ticks the forward button must be held before each speed increase

    /**
     * Degrees added to currentPlayerRotation per tick by balance while falling after a jump.
     */
    private static final float AUTO_ROT_SPEED = 0.3f;

    /**
     * Pixels the map was moved horizontally this tick; set to 0 at the start of every scroll pass.
     * It is static, so every Player shares it and it can be read without an instance.
     */
    public static int horizontalScrollDistance;
    /**
     * Pixels the map was moved vertically this tick, zeroed at the start of
     * scrollTileMapVertically.
     */
    public static float verticalScrollDistance;
    /**
     * Screen x below which the map scrolls back. Set to 10% of the screen width and never changed
     * afterwards.
     */
    public static int leftLimitCurrent;
    /**
     * Screen x beyond which the map scrolls forward; 20% of screen width, restored by
     * resetHorizScreenLimits.
     */
    public static float rightLimitCurrent;
    public static float RIGHT_LIMIT_default;

    /**
     * Vertical scroll limits in screen pixels. The *_default pair is fixed at construction. The
     * *_target pair is rewritten every tick in setVerticalScrollLimits. The *Current pair moves
     * toward the target by the lift or drop speed and is what scrollTileMapVertically compares
     * against.
     */
    public int BELOW_LIMIT_default;
    public int ABOVE_LIMIT_default;
    public int BELOW_LIMIT_target;
    public int ABOVE_LIMIT_target;
    public int belowLimitCurrent;
    public int aboveLimitCurrent;

    /**
     * Pixels per tick that the current vertical limits move toward their targets while airborne;
     * DROP_MAP_SPEED is the on-ground equivalent.
     */
    static final int LIFT_MAP_SPEED = 1;
    static final int BOTTOM_RESTRICTION_IN_AIR = 60;
    static final int TOP_RESTRICTION_IN_AIR = 50;
    /**
     * Percentages of screen height. With a 720-pixel screen, the above limit is 360 and the below
     * limit is 432, so the rider moves freely between them.
     */
    static final int BOTTOM_RESTRICTION_ON_GROUND = 60;
    static final int TOP_RESTRICTION_ON_GROUND = 50;

    static final int DROP_MAP_SPEED = 1;
    static final int LEFT_RESTRICTION = 10;
    static final int RIGHT_RESTRICTION = 20;
    /**
     * Keeps the pedalling state looping in animationStateComplete even after the forward button is
     * released, until calculatePedalAnimationTime clears it.
     */
    boolean playPedalAnim;
    /**
     * Tilt of the surface in degrees: negative uphill, positive downhill, 0 flat.
     * handleSlopingTiles zeroes it every tick and sets it again only on a slope or railing.
     * moveRight scales horizontal speed by its cosine.
     */
    public int slopeTiltAngle;
    /**
     * Drawn tilt in degrees. Values beyond ±360 are reset to 0 when painting. Jump, balance, slope
     * probes, railing and car logic all overwrite it.
     */
    public float currentPlayerRotation;
    private ViewGamePlay gamePlayView;
    public float minSpeed;
    public float speed;
    public boolean isOnGround;
    public boolean hasJumped;
    public boolean isInDieState;
    /**
     * True from initVariables until the spawn-run animation completes.
     */
    public boolean atSpawn;
    public boolean isOnSlope;
    /**
     * These four railing flags are cleared each tick by resetSlopeVariables, so they only describe
     * the current tick. At most one is set by the else-if chains.
     */
    public boolean isOn45UpwardsRailing;
    public boolean isOn45DownwardsRailing;
    public boolean isOn30UpwardsRailing;
    public boolean isOn30DownwardsRailing;


    /**
     * Wheel bones looked up by name in addStates; handleWheelRotation writes their rotation every
     * tick.
     */
    public Bone frontWheelBone;
    public Bone rearWheelBone;

    /**
     * Accumulated wheel angles, decreasing as the bike rolls right and wrapped to 0 once below
     * -360.
     */
    float frontWheelRotation;
    float rearWheelRotation;


    //Tick counter for the pedal animation duration
    private int noOfTicks_pedalAnimation;


    /**
     * Tile under the collision bottom, looked up half a tick's fall ahead so a fast fall lands on
     * the tile it is about to enter.
     */
    private TileInfo belowTile;

    /**
     * Tile one pixel above the collision bottom, used to detect slopes and railings under the
     * wheels.
     */
    private TileInfo tileAtBottomPoint;
    /**
     * Index of the last jump stunt. It is incremented before use and wraps from 10 to 0, so from
     * its start value stunts play 2 through 10, then 1, and repeat.
     */
    private int jumpStuntNumber = 0;

    private int noOfTicks_spawnAnimTime;
    private int noOfTicks_Accelerate;

    /**
     * Allows one jump stunt per airborne period. Landing on ground, a slope or a horizontal
     * railing clears it.
     */
    private boolean isJumpStuntDone;
    private int noOfTicks_Immunity;

    /**
     * ******************** DEBUG *******************
     */
    private static final boolean DEBUG_IMMUNITY = false;

    /**
     * While true, onCollision ignores every object. calculateImmunity clears it after
     * immunitySeconds.
     */
    private boolean isImmune = false;

    /**
     * -1 means no balance direction chosen yet, and -2 means one has been chosen for this fall.
     * balance turns -1 into 1, which gives direction +1.
     */
    private int randomInt_autoRotate = -1;
    private int dirX_autoRotate = 1;

    /**
     * Immunity length in seconds, set by setImmunity and compared as seconds × 60 ticks.
     */
    private float immunitySeconds;

    /**
     * Step size used when speed approaches minSpeed. setResistance leaves it unchanged on downhill
     * ground, so the previous value carries over there.
     */
    private float resistance;

    /**
     * Position and collision size of the last bus or car touched, cached by storeHurdleInfo for
     * applyGravity.
     */
    private float otherObjectX;
    private float otherObjectWidth;
    private float otherObjectY;
    private float otherObjectHeight;

    /**
     * Set by onCollision and read by the next applyGravity and applyRotationOffset; cleared at the
     * end of each updateObject.
     */
    private boolean busCollision;

    private boolean carCollision;

    /**
     * Builds the skeleton before the collision rectangle. The position and velocity points must
     * exist before calcCollisionRect is called on this object.
     */
    public Player(ViewGamePlay gamePlayView) {
        ID = Constants.PLAYER;
        this.gamePlayView = gamePlayView;
        addStates();
        initStaticVariables();

        position = new Point();
        velocity = new Point();
        collisionRect = new CollisionRect(this, shrinkPercentX, shrinkPercentY);
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);


    }


    /**
     * Resets the static scroll fields and the instance vertical limits. The static fields are
     * rewritten here by every new Player. With a 1280-pixel-wide screen, RIGHT_LIMIT_default is
     * 256 and leftLimitCurrent is 10% of the width.
     */
    private void initStaticVariables() {
        RIGHT_LIMIT_default = GameManager.screenWidth * 20 / 100;
        leftLimitCurrent = Game.getScreenWidthPercent(10);
        rightLimitCurrent = Game.getScreenWidthPercent(20);
        horizontalScrollDistance = 0;
        verticalScrollDistance = 0;
        // Upper and lower limits for moving the tile map
        ABOVE_LIMIT_default = Game.getScreenHeightPercent(TOP_RESTRICTION_ON_GROUND);
        BELOW_LIMIT_default = Game.getScreenHeightPercent(BOTTOM_RESTRICTION_ON_GROUND);

        // Targets and currents start equal to the defaults, so no vertical drift happens on the
        // first ticks.
        ABOVE_LIMIT_target = Game.getScreenHeightPercent(TOP_RESTRICTION_ON_GROUND);
        BELOW_LIMIT_target = Game.getScreenHeightPercent(BOTTOM_RESTRICTION_ON_GROUND);

        aboveLimitCurrent = Game.getScreenHeightPercent(TOP_RESTRICTION_ON_GROUND);
        belowLimitCurrent = Game.getScreenHeightPercent(BOTTOM_RESTRICTION_ON_GROUND);

    }

    /**
     * Loads the rider skeleton at one tenth scale and wraps it in the image set that holds the
     * current animation state. The two bone names must exist in that skeleton, because
     * handleWheelRotation rotates them every tick.
     */
    private void addStates() {
        Debug.print("adding player states");

        String atlasPath = "CycleBoy/skeleton.atlas";
        String jsonPath = "CycleBoy/skeleton.json";
        float scale = .1f;

        SkeletonAnimation SA = new SkeletonAnimation(atlasPath, jsonPath, scale, this);
        imageSet = new SkeletonImageSet(this, SA);

        rearWheelBone = imageSet.animation.skeleton.findBone("bone21");
        frontWheelBone = imageSet.animation.skeleton.findBone("bone22");
    }

    /**
     * Resets the rider for a fresh start at spawn. Falling starts at 3 pixels per tick, speed is 0
     * with no minimum until the spawn run, button flags and sounds are cleared, and the state
     * returns to spawn idle. Setting spawn idle also restarts the singing timer.
     */
    public void initVariables() {


        velocity.y = 3;
        minSpeed = 0;
        speed = minSpeed;
        currentPlayerRotation = 0;

        gamePlayView.showJumpStuntName = false;
        noOfTicks_spawnAnimTime = 0;
        noOfTicks_Accelerate = 0;

        setOtherObjectCollisionVariables();


        atSpawn = true;
        isOnSlope = false;
        isOnGround = false;
        isJumpStuntDone = false;
        hasJumped = false;
        isImmune = false;

        gamePlayView.playedHighScoreSound = false;
        SoundManager.stopAll();

        isInDieState = false;

        gamePlayView.playedHighScoreSound = false;
        gamePlayView.forwardButtonPressed = false;
        gamePlayView.jumpButtonPressed = false;

        /**
         * ***** BACKGROUND *************
         */

        int pc = Game.getPercentage(gamePlayView.map.startY + GameManager.screenHeight, gamePlayView.map.worldMaxY);
        gamePlayView.gameBackground.setBackgroundYPercent(pc);

        imageSet.setState(Constants.PLAYER_STATE_SPAWN_IDLE, false, 1);
        gamePlayView.restoreZoomToDefault();
        // Only the right scroll limit is restored here; the left limit keeps its construction
        // value.
        resetHorizScreenLimits();
        resetVerticalLimits();
        noOfTicks_Immunity = 0;
    }


    @Override
    public void updateObject(float deltaTime) {

        /*
         * MOTION
         */
        moveRight();

        // Handles gravity, bus and car tops and ground tiles. It runs before handleSlopingTiles so
        // the slope snap can override this tick's fall.
        applyGravity();

        handleSlopingTiles();

        // Scrolling runs after movement, so any overshoot past the limits is turned into map
        // movement and the player is clamped back.
        scrollTileMapHorizontally();

        scrollTileMapVertically();

        // Speed changes take effect on the next tick's moveRight, since x has already moved this
        // tick.
        changeSpeed();

        rotatePlayer();

        /**
         * *********** CALCULATIONS ***********
         */
        calculations();

        handleSounds();

        handleWheelRotation();

        // Recomputed after every position change above, so collision checks against other objects
        // use the final position of this tick.
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);


        // Shifts the position temporarily to where the skeleton is drawn, in the order rotation,
        // spine, railing. The same shifts are removed in reverse after updateFrame, so physics
        // keeps the unshifted position.
        applyRotationOffset(1);
        applySpineOffset(1);
        railingOffset(1);

        imageSet.updateFrame();


        railingOffset(-1);
        applySpineOffset(-1);
        applyRotationOffset(-1);

        // Clears the bus and car flags so that only contacts reported before the next tick affect
        // it.
        setOtherObjectCollisionVariables();


    }

    private void setOtherObjectCollisionVariables() {
        busCollision = false;
        carCollision = false;
    }


    private boolean isOnDrivableObject() {
        return busCollision || carCollision;
    }

    /**
     * Direction 1 moves y down by half the image height, and -1 moves it back.
     */
    private void applySpineOffset(int direction) {
        position.y += imageSet.getHeight() / 2 * direction;
    }

    /**
     * Advances the three tick timers: pedal loop, spawn idle, and immunity.
     */
    private void calculations() {
        calculatePedalAnimationTime();
        calculateSpawnAnimationTime();
        calculateImmunity();

    }

    /**
     * Counts ticks while the pedal loop is active. Since the test is greater than 60 × 1.0, the
     * flag clears on the 61st tick.
     */
    private void calculatePedalAnimationTime() {
        if (playPedalAnim) {
            noOfTicks_pedalAnimation++;
            if (noOfTicks_pedalAnimation > 60 * PEDAL_ANIM_DURATION) {
                playPedalAnim = false;
                noOfTicks_pedalAnimation = 0;
            }

        }
    }

    /**
     * Counts ticks only in spawn idle. On the 121st tick it starts the singing intro, whose
     * completion leads to the looping singing state.
     */
    private void calculateSpawnAnimationTime() {
        if (imageSet.currentState == Constants.PLAYER_STATE_SPAWN_IDLE) {
            noOfTicks_spawnAnimTime++;
            if (noOfTicks_spawnAnimTime > SPAWN_IDLE_DURATION * 60) {
                noOfTicks_spawnAnimTime = 0;
                imageSet.setState(Constants.PLAYER_STATE_SPAWN_IDLE_TO_SINGING, false, 1);
            }
        }

    }

    /**
     * For example, setImmunity(3) makes the player immune until the 181st tick, then resets the
     * counter.
     */
    private void calculateImmunity() {
        if (isImmune) {
            noOfTicks_Immunity++;

            if (noOfTicks_Immunity > immunitySeconds * 60) {
                isImmune = false;
                noOfTicks_Immunity = 0;
            }
        }
    }

    /**
     * Moves the drawn position by fractions of the collision rectangle for each railing type. For
     * example, on a 45-degree upward railing it goes up 50% of the height and right 5% of the
     * width. Direction -1 undoes the same amounts.
     */
    private void railingOffset(int direction) {
        if (isOn45UpwardsRailing) {
            position.y -= collisionRect.getHeight() * 50 / 100 * direction;
            position.x += collisionRect.getWidth() * 5 / 100 * direction;

        } else if (isOn45DownwardsRailing) {
            position.y -= collisionRect.getHeight() * 50 / 100 * direction;
            position.x -= collisionRect.getWidth() * 12 / 100 * direction;
        } else if (isOn30UpwardsRailing) {
            position.y -= collisionRect.getHeight() * 20 / 100 * direction;
            position.x += collisionRect.getWidth() * 10 / 100 * direction;

        } else if (isOn30DownwardsRailing) {
            position.y -= collisionRect.getHeight() * 16 / 100 * direction;
            position.x -= collisionRect.getWidth() * 12 / 100 * direction;

        }

    }

    /**
     * On a car, lifts the drawing by the tilt divided by 3.5 (nose-up) or 2.5 (nose-down),
     * truncated to whole pixels; for example, rotation -14 gives 4 pixels. On the ground it shifts
     * only for downhill tilts of 45 and 30; uphill tilts get no offset.
     */
    private void applyRotationOffset(int direction) {
        if (carCollision) {
            if (currentPlayerRotation < 0) {
                int offset = (int) Math.abs(currentPlayerRotation / 3.5F);
                position.y -= offset * direction;
            } else if (currentPlayerRotation > 0) {
                int offset = (int) Math.abs(currentPlayerRotation / 2.5F);

                position.y -= offset * direction;

            }

        } else if (isOnGround && !isInDieState) {
            if (slopeTiltAngle == 45) {
                position.x += imageSet.getWidth() * 10 / 100 * direction;
            } else if (slopeTiltAngle == 30) {
                position.y -= imageSet.getHeight() * 9 / 100 * direction;
            }

        }
    }

    /**
     * Resets tilts beyond a full turn, then copies the negated tilt into the inherited rotation
     * before painting the skeleton.
     */
    @Override
    public void paintObject(PolygonSpriteBatch batch) {
        if (currentPlayerRotation > 360 || currentPlayerRotation < -360) {
            currentPlayerRotation = 0;
        }
        rotation = -currentPlayerRotation;
        SkeletonAnimation.paint(batch, imageSet.animation.skeleton);

    }

    /**
     * Ignores contacts while dying, immune or at end of level, and always returns false. Hurdles,
     * springs, stars and trophies decide through their own onCollision. Turtles and bulls always
     * crash the player. A bus counts only while the player's x is below the bus x plus half its
     * image width, and a car counts always. Bus and car contacts only set flags and cache geometry
     * for the next applyGravity.
     */
    @Override
    public boolean onCollision(GameObject other) {
        if(!isInDieState && !isImmune && !LevelInfo.endOfLevel) {
            if (other.ID == Constants.HURDLE) {
                boolean isHurdleCollision = other.onCollision(this);
                if (isHurdleCollision) {
                    crash();
                }
            } else if (other.ID == Constants.BUS && position.x < other.position.x + other.imageSet.getWidth() / 2) {
                busCollision = true;
                storeHurdleInfo(other);
            } else if (other.ID == Constants.CAR) {
                carCollision = true;
                storeHurdleInfo(other);
            } else if (other.ID == Constants.TURTLE || other.ID == Constants.BULL) {
                other.onCollision(this);
                crash();
            } else if (other.ID == Constants.STAR || other.ID == Constants.TROPHY) {
                other.onCollision(this);
            } else if (other.ID == Constants.SPRING) {
                boolean springActivated = other.onCollision(this);
                if(springActivated){
                    // Passes springJump true so the jump happens even when isOnGround is false.
                    jump(JUMP_HEIGHT_SPRING, false, true);
                }

            }
        }
        return false;
    }

    /**
     * If several buses or cars are touched in one tick, only the last one's geometry is kept.
     */
    private void storeHurdleInfo(GameObject other) {
        otherObjectX = other.position.x;
        otherObjectY = other.position.y;
        otherObjectWidth = other.collisionRect.getWidth();
        otherObjectHeight = other.collisionRect.getHeight();
    }

    @Override
    public void animationEvent(int animationEventId, float animationTriggerTime, String animationEventName) {
    }


    /**
     * Picks the next state when a non-looping animation ends. Landing leads to end-of-level,
     * pedalling or riding idle. Die hands over to processDeath. The spawn run ends spawn mode and
     * sets the minimum speed to 7. The singing intro leads to singing, and pedalling repeats while
     * the loop flag or the button holds. Jump stunts return to the falling pose.
     */
    @Override
    public void animationStateComplete(int stateComplete) {
        if (isLandingState(stateComplete)) {

            if (LevelInfo.endOfLevel) {
                imageSet.setState(Constants.PLAYER_STATE_END_LEVEL, false, -1);
            } else if (gamePlayView.forwardButtonPressed) {
                imageSet.setState(Constants.PLAYER_STATE_PEDALLING, false, 1);
            } else {
                Debug.print("setRidingState 1: " + Utility.getCurrentState(imageSet.currentState));
                setRidingState();
            }
        } else if (stateComplete == Constants.PLAYER_STATE_DIE) {
            processDeath();

        } else if (stateComplete == Constants.PLAYER_STATE_SPAWN_RUN) {
            atSpawn = false;
            if (gamePlayView.forwardButtonPressed) {
                imageSet.setState(Constants.PLAYER_STATE_PEDALLING, true, 1);
            } else {
                setRidingState();
            }

            minSpeed = MIN_SPEED;
        } else if (stateComplete == Constants.PLAYER_STATE_SPAWN_IDLE_TO_SINGING) {
            imageSet.setState(Constants.PLAYER_STATE_SPAWN_SINGING, false, -1);
        } else if (stateComplete == Constants.PLAYER_STATE_PEDALLING) {
            if (playPedalAnim || gamePlayView.forwardButtonPressed) {
                imageSet.setState(stateComplete, true, 1);
            } else {
                Debug.print("Set Direct idle state");
                imageSet.setState(Constants.PLAYER_STATE_RIDING_IDLE, false, -1);
            }

        } else if (isJumpStuntState(stateComplete)) {
            imageSet.setState(Constants.PLAYER_STATE_JUMP_BACK, false, 1);
        }

    }

    /**
     * In career mode a life is spent; going from 0 to -1 shows the failed screen, otherwise the
     * level reloads from the checkpoint. Survival mode goes to scoring instead. Clearing
     * isInDieState lets physics run normally again.
     */
    private void processDeath() {
        if (ViewGamePlay.gamePlayMode == Constants.MODE_CAREER) {
            LevelInfo.noOfLives--;
            if (LevelInfo.noOfLives < 0) {
                gamePlayView.setFailedScreen();
            } else {
                gamePlayView.reloadFromCheckPoint();
            }
        } else {
            gamePlayView.processScoreSurvival();
        }
        isInDieState = false;
    }


    /**
     * Horizontal velocity is speed times the cosine of the tilt, so slopes shorten the horizontal
     * step. Three tiles ahead can crash the player: the tile at the right edge a quarter height
     * below centre, and the tile at the bottom-right corner. The position still moves this tick
     * after a crash.
     */
    private void moveRight() {
        velocity.x = speed * Utility.getCos(slopeTiltAngle);

        // At end of level the scroll limits no longer apply. Once the left edge passes 120% of the
        // screen width, the rider stops. Scoring then runs only while the end-of-level music is
        // not playing, and the return skips the wall checks and movement.
        if (LevelInfo.endOfLevel) {
            minSpeed = SPEED_AT_END_OF_LEVEL;
            if (LevelInfo.endOfLevel && position.x - imageSet.getWidth() / 2 > Game.getScreenWidthPercent(120)) {
                setSpeed(0);

                if (gamePlayView.isEndOfLevelMusicPlaying()) {
                    return;
                }

                gamePlayView.resumeGamePlayMusic();
                gamePlayView.processScore_CareerMode();


                return;
            }
        }

        TileInfo rightTile = gamePlayView.map.getTile(collisionRect.right, position.y + collisionRect.getHeight() / 4);

        if (rightTile != null) {
            // A railing start or left corner crashes the rider only when the probe point is below
            // that tile's top y, meaning the rider hits its side rather than riding onto it.
            if (TileInfo.isHorizontalRailingStart(rightTile)) {

                float checkY = position.y + collisionRect.getHeight() / 4;

                if (checkY > rightTile.position.y) {
                    crash();
                }
            } else if ((TileInfo.isBorderTileLEFT(rightTile) || TileInfo.isObstaclePipe(rightTile)) && speed > 0) {

                crash();
            } else if (TileInfo.isCornerTileLEFT(rightTile)) {

                float checkY = position.y + collisionRect.getHeight() / 4;


                if (checkY > rightTile.position.y) {
                    crash();
                }
            }
        }

        TileInfo rightBelowTile = gamePlayView.map.getTile(collisionRect.right, collisionRect.bottom);
        if (rightBelowTile != null) {
            if (TileInfo.isBorderTileLEFT(rightBelowTile)) {
                crash();
            }
        }


        // Applied after the checks, so a crash detected this tick still moves the rider by the old
        // velocity.
        position.x += velocity.x;


    }


    /**
     * Skipped once the rider has left the screen at end of level. Otherwise velocity is updated
     * first, then a dying rider just falls without ground checks. The rest tries bus top, car top,
     * and then the tile below. Each landing branch sets isOnGround and snaps y; the airborne
     * branch clears isOnGround.
     */
    private void applyGravity() {
        /** DISABLE GRAVITY AT END OF LEVEL AND IF PLAYER IS OFF-SCREEN
         */
        if (LevelInfo.endOfLevel && collisionRect.left > GameManager.screenWidth) {
            return;
        }

        manipulateVerticalVelocity();

        if (isInDieState) {
            tumbleOffScreen();
            return;
        }

        belowTile = gamePlayView.map.getTile(position.x, collisionRect.bottom + velocity.y / 2);


        // hasJumped still holds the previous tick's ground state here, so it clears on the tick
        // after a landing.
        if (isOnGround) {
            hasJumped = false;
        }

        if (busCollision) {

            // The rider lands only if its bottom is above the upper third of the bus and it is
            // falling. The snap puts the bottom one pixel into the bus top. Contact lower down
            // means hitting the side and crashes; a rising rider above the bus falls through to
            // the tile checks.
            if (position.y + collisionRect.getHeight() / 2 < otherObjectY - otherObjectHeight / 3) {
                if (velocity.y > 0) {
                    isOnGround = true;
                    currentPlayerRotation = 0;

                    if (!isHorizontalStuntState()) {
                        doHorizontalStunt();
                    }
                    position.y = otherObjectY - otherObjectHeight / 2 - collisionRect.getHeight() / 2 + 1;
                    return;
                }

            } else {
                crash();
            }

        }

        if (carCollision) {

            // The car's surface height at this x comes from Car.getHeight, where -1 means no
            // surface there. The snap applies once the rider is at or below that surface, or past
            // the car's x, and the tilt then follows the car profile.
            if (position.y + collisionRect.getHeight() / 2 < otherObjectY) {
                //You are on top of the car


                if (position.x > (otherObjectX - otherObjectWidth / 2)) {
                    if (velocity.y > 0) {

                        float carHeight = Car.getHeight(position.x, otherObjectX - otherObjectWidth / 2);

                        if (carHeight != -1) {
                            float snapPoint = otherObjectY + otherObjectHeight / 2 - carHeight - collisionRect.getHeight() / 2 + 1;

                            if (position.y >= snapPoint || position.x > otherObjectX) {
                                position.y = snapPoint;
                                isOnGround = true;
                                setRotationOnCar();
                                return;
                            }


                        }
                    }
                }
            } else {//probably on the ground that lies before the car
                if (position.x < otherObjectX) {
                    crash();
                }
            }

        }


        // On the spring tile the player is marked as on the ground but keeps sinking by
        // velocity.y. No snap is applied here.
        if (belowTile != null && belowTile.tileID == Constants.TILE_SPRING && velocity.y > 0) {
            isOnGround = true;
            position.y += velocity.y;
        } else if (TileInfo.isNullTile(belowTile)) {
            isOnGround = false;

            if (collisionRect.top > GameManager.screenHeight) {
                crash();
            }
            if (imageSet.currentState == Constants.PLAYER_STATE_JUMP && velocity.y > 2 && !isSpawnState()) {
                imageSet.setState(Constants.PLAYER_STATE_JUMP_BACK, false, 1);
            } else if (!isJumpStuntState(imageSet.currentState) && !isSpawnState() && imageSet.currentState != Constants.PLAYER_STATE_JUMP && imageSet.currentState != Constants.PLAYER_STATE_JUMP_BACK && !isInDieState) {
                imageSet.setState(Constants.PLAYER_STATE_JUMP_BACK, false, 1);

            }


            // During a jump stunt's fall y is not changed, so the stunt hangs in the air. Velocity
            // still grows by a third of gravity, so the fall resumes faster when the stunt ends.
            if (!isJumpStuntState(imageSet.currentState) || !(velocity.y >= 0)) {
                position.y += velocity.y;
            }

        } else if (TileInfo.isSlopeTile(belowTile) || TileInfo.isSlopeSupportingTile(belowTile)) {
            position.y += velocity.y;
        } else if (TileInfo.isGroundTile(belowTile)) {

            // Touching ground replaces any state not allowed there. A fall becomes a landing, with
            // speed scaled by the cosine of the tilt (for example, -20 degrees keeps about 94%).
            // Otherwise the state becomes end-of-level or riding idle.
            if (!isStateAllowedOnGround()) {
                if (!isOnGround && !isSpawnState()) {
                    speed *= Utility.getCos(currentPlayerRotation);
                    setLandingState();
                } else if (!isLandingState(imageSet.currentState) && LevelInfo.endOfLevel) {
                    imageSet.setState(Constants.PLAYER_STATE_END_LEVEL, false, -1);
                } else if (!isLandingState(imageSet.currentState) && !isSpawnState()) {
                    setRidingState();
                }
            }
            if (!isOnGround && velocity.y > 0) {
                if (imageSet.currentState == Constants.PLAYER_STATE_JUMP) {
                    speed *= Utility.getCos(currentPlayerRotation);
                    setLandingState();
                }
            }

            currentPlayerRotation = 0;
            isOnGround = true;
            isJumpStuntDone = false;
            // Recomputed before the snap so the snap uses the current rectangle height; the rider
            // rests with 45% of its height above the tile top.
            collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
            position.y = belowTile.position.y - (collisionRect.getHeight() * 45 / 100);
        } else if (TileInfo.isHorizontalRailing(belowTile) || TileInfo.isHorizontalPipe(belowTile)) {
            isOnGround = true;
            isJumpStuntDone = false;
            if (!isHorizontalStuntState()) {
                doHorizontalStunt();
            }
            position.y = belowTile.position.y - collisionRect.getHeight() / 2;
        } else if (TileInfo.isObjectTile(belowTile)) {
            position.y += velocity.y;
        }
        collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);


    }

    /**
     * Samples the car profile half a collision width either side of centre. The tilt comes from
     * the inverse tangent of the height difference over that width, with the sign set by the
     * height difference. If either sample is -1, the tilt is left as it is.
     */
    private void setRotationOnCar() {

        float projectionLeftX = position.x + collisionRect.getWidth() / 2;
        float projectionRightX = position.x - collisionRect.getWidth() / 2;
        float projectionLeftY = Car.getHeight(position.x + collisionRect.getWidth() / 2, otherObjectX - otherObjectWidth / 2);
        float projectionRightY = Car.getHeight(position.x - collisionRect.getWidth() / 2, otherObjectX - otherObjectWidth / 2);


        if (projectionLeftY != -1 && projectionRightY != -1) {
            float y = projectionLeftY - projectionRightY;

            float x = projectionLeftX - projectionRightX;
            if (x != 0) {
                float angle = Utility.getInverseTan(x, y);
                if (y < 0) {
                    angle = -angle;
                }
                currentPlayerRotation = -angle;
            }
        }

    }

    /**
     * While dying, only y moves, with no tile checks, so the rider falls through the ground and
     * off screen.
     */
    private void tumbleOffScreen() {
        position.y += velocity.y;
    }


    /**
     * A falling jump stunt gains 0.15 per tick instead of 0.45, for example reaching the 12 cap
     * after 80 ticks instead of about 27.
     */
    private void manipulateVerticalVelocity() {

        if (isJumpStuntState(imageSet.currentState) && velocity.y >= 0) {
            velocity.y += GRAVITY / 3;
        } else {
            velocity.y += GRAVITY;
        }


        if (velocity.y > MAX_VELOCITY_Y) {
            velocity.y = MAX_VELOCITY_Y;
        }
    }

    private void setLandingState() {
        imageSet.setState(Constants.PLAYER_STATE_LANDING, false, 1);
    }

    /**
     * States that may continue after touching ground; any other state is replaced by a landing,
     * riding or end-of-level state in applyGravity.
     */
    private boolean isStateAllowedOnGround() {
        return isLandingState(imageSet.currentState)
                || imageSet.currentState == Constants.PLAYER_STATE_RIDING_IDLE
                || imageSet.currentState == Constants.PLAYER_STATE_END_LEVEL
                || isSpawnState()
                || imageSet.currentState == Constants.PLAYER_STATE_DIE;
    }

    private void jumpWhileOnUpwardSlope() {
        jump(JUMP_HEIGHT_ON_SLOPE, true, false);

    }

    /**
     * Sparks and the grinding sound run while on a sloped railing or in a horizontal stunt, and
     * stop otherwise. The stunt sound is cut as soon as no jump stunt is playing, and the whistle
     * plays only in the singing spawn state.
     */
    private void handleSounds() {
        if (isOnRailingSlope() || isHorizontalStuntState()) {
            gamePlayView.gameObjectManager.activateSparks(position.x, position.y, slopeTiltAngle, currentPlayerRotation);
            SoundManager.play(Constants.SOUND_GRIND);
        } else if (SoundManager.isPlaying(Constants.SOUND_GRIND)) {
            SoundManager.stop(Constants.SOUND_GRIND);
        }

        if (!isJumpStuntState(imageSet.currentState)) {
            SoundManager.stop(Constants.SOUND_JUMP_STUNT);
        }


        if(imageSet.currentState == Constants.PLAYER_STATE_SPAWN_SINGING){
            SoundManager.play(Constants.SOUND_WHISTLE);
        }else  if (SoundManager.isPlaying(Constants.SOUND_WHISTLE)) {
            SoundManager.stop(Constants.SOUND_WHISTLE);
        }


    }


    /**
     * Clears all slope flags, then probes one pixel above the collision bottom. If that tile is a
     * slope or slope support, the rider is snapped onto the surface from
     * getSlopingTileGroundPoint. While rising, the snap still happens but the method returns
     * before marking the rider as on a slope or on the ground. Otherwise it picks a railing stunt
     * or a landing or riding state and records the tilt and drawing offset.
     */
    private void handleSlopingTiles() {
        if (!isInDieState) {
            resetSlopeVariables();
            collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);
            tileAtBottomPoint = gamePlayView.map.getTile(position.x, collisionRect.bottom - 1);

            if (tileAtBottomPoint != null) {
                if (TileInfo.isSlopeTile(tileAtBottomPoint)
                        || TileInfo.isSlopeSupportingTile(tileAtBottomPoint)) {


                    boolean isRailingUp = false, isRailingDown = false;

                    // The railing direction is decided before the surface lookup so the search can
                    // step a tile up or down. The downward flags are set here even when no snap
                    // follows, except on the last tile of a downward railing.
                    if (TileInfo.isRailing45UpwardTile(tileAtBottomPoint)) {
                        isRailingUp = true;
                    } else if (TileInfo.isRailing45DownwardTile(tileAtBottomPoint)
                            && !TileInfo.isRailing45Downward_LastTile(tileAtBottomPoint)) {
                        slopeTiltAngle = 45;
                        isOn45DownwardsRailing = true;
                        isRailingDown = true;
                    }


                    Point slopingTileSnapPoint = getSlopingTileGroundPoint(position.x, collisionRect.bottom - 1, isRailingUp, isRailingDown);

                    // Only positions below the surface are corrected, so a rider above a slope
                    // keeps falling until it reaches the surface.
                    if (position.y > slopingTileSnapPoint.y - imageSet.getHeight() / 2) {
                        if (!isInDieState) {
                            position.y = slopingTileSnapPoint.y - imageSet.getHeight() / 2;
                            if (velocity.y < 0) {
                                return;
                            }

                            isOnSlope = true;

                            if (TileInfo.isRailing45UpwardTile(tileAtBottomPoint)) {
                                slopeTiltAngle = -45;
                                isOn45UpwardsRailing = true;
                                setState_RailingUp();
                            } else if (TileInfo.isRailing45DownwardTile(tileAtBottomPoint)) {
                                slopeTiltAngle = 45;
                                isOn45DownwardsRailing = true;
                                setState_RailingDown();
                            } else if (TileInfo.isRailing30UpwardTile(tileAtBottomPoint)) {
                                slopeTiltAngle = -30;
                                isOn30UpwardsRailing = true;
                                setState_RailingUp();
                            } else if (TileInfo.isRailing30DownwardTile(tileAtBottomPoint)) {
                                slopeTiltAngle = 30;
                                isOn30DownwardsRailing = true;
                                setState_RailingDown();
                            }else if(!isOnGround){
                                setLandingState();
	
	                        }else if(!isLandingState(imageSet.currentState)){
	                        	setRidingState();
	                        }


                        }
                        if (isInDieState) {
                            position.y = slopingTileSnapPoint.y - imageSet.getHeight() / 2;
                        }

                        hasJumped = false;
                        isOnGround = true;
                        isJumpStuntDone = false;

                        // Plain slopes get their tilt here. Railings already set it above, and
                        // those tiles fall through the plain-slope checks unchanged.
                        setCurrentSlopeTileAngle(tileAtBottomPoint);

                        applyOffsetForSlopingTiles(tileAtBottomPoint);
                    }


                }
            }
        }
    }

    private void resetSlopeVariables() {
        slopeTiltAngle = 0;
        isOnSlope = false;
        isOn45UpwardsRailing = false;
        isOn45DownwardsRailing = false;
        isOn30UpwardsRailing = false;
        isOn30DownwardsRailing = false;
    }

    /**
     * Lowers the rider into the slope by a percentage of image height: 10% on 30-degree down, 11%
     * on 45-degree down, and 3% on 30-degree up.
     */
    private void applyOffsetForSlopingTiles(TileInfo tileAtBottomPoint) {
        if (TileInfo.isSlopeDownward30(tileAtBottomPoint)) {
            position.y += Game.getValueFromPercentage(10, imageSet.getHeight());
        } else if (TileInfo.isSlopeDownward45(tileAtBottomPoint)) {
            position.y += Game.getValueFromPercentage(11, imageSet.getHeight());
        } else if (TileInfo.isSlopeUpward30(tileAtBottomPoint)) {
            position.y += Game.getValueFromPercentage(3, imageSet.getHeight());
        }
    }


    /**
     * Casts two downward rays, left and right of the player, to align the player with the slope below
     */
    public void rotatePlayer() {

        if (!isInDieState && !isOnDrivableObject()) {


            // Falling after a jump tilts the rider slowly with balance. While still rising the
            // current tilt is kept, and on the ground the balance direction is reset for the next
            // jump.
            if (!isOnGround && hasJumped && velocity.y >= 0) {
                balance();
            } else {
                resetBalanceVar();

                if (hasJumped) {
                    return;
                }


                currentPlayerRotation = 0;

                if (dontCalculateAngleForTheseConditions()) {
                    return;
                }

                // On a slope the tilt follows the tile angle, softened from ±30 to ±25. Railings
                // then override it with the stronger stunt angles.
                if (isOnRailingSlope() || isOnSlope) {
                    currentPlayerRotation = slopeTiltAngle;

                    if(currentPlayerRotation == -30){
                        currentPlayerRotation += 5;
                    }else if(currentPlayerRotation == 30){
                        currentPlayerRotation -= 5;
                    }
                    setPlayerRotationOnRailing();
                    return;
                }


                collisionRect.calcCollisionRect(this, shrinkPercentX, shrinkPercentY);

                // Ground probes start at the collision top and step down one 64-pixel tile at a
                // time to the zoom-adjusted screen height. The left probe is stepped first; once
                // it finds a tile, the right probe is stepped, and the method returns either way.
                float projectionLeftX = getLeftProjectionPoint();
                float projectionRightX = getRightProjectionPoint();

                float projectionLeftY = position.y - collisionRect.getHeight() / 2;
                float projectionRightY = projectionLeftY;


                Point leftProjectedTilePos;
                Point rightProjectedTilePos;

                boolean leftProjectedTileIsSlope = false;
                boolean rightProjectedTileIsSlope = false;

                leftProjectedTilePos = new Point();


                do {

                    if (!TileInfo.isNullTile(gamePlayView.map.getTile(projectionLeftX, projectionLeftY))) {

                        TileInfo projectedLeftTile = gamePlayView.map.getTile(projectionLeftX, projectionLeftY);

                        // Since the tilt was set to 0 above, every early return in these probes
                        // leaves the rider level.
                        if (projectedLeftTile != null
                                && (TileInfo.isRailing30DownwardTile(projectedLeftTile)
                                || TileInfo.isRailing30UpwardTile(projectedLeftTile)
                                || TileInfo.isRailing45DownwardTile(projectedLeftTile)
                                || TileInfo.isRailing45UpwardTile(projectedLeftTile))) {
                            /*Leave player at his current rotation angle*/
                            return;
                        }

                        if (projectedLeftTile != null && TileInfo.isSlopeTile(projectedLeftTile)) {

                            leftProjectedTilePos = getSlopingTileGroundPoint_forRotationAngle(projectionLeftX, projectionLeftY, projectedLeftTile.tileID);
                            leftProjectedTileIsSlope = true;

                            if (leftProjectedTilePos == null) {
                                /*Leave player at his current rotation angle*/
                                return;
                            }
                        } else if (TileInfo.isNullTile(projectedLeftTile) || TileInfo.isObjectTile(projectedLeftTile) || TileInfo.isInformationTile(projectedLeftTile)) {
                            /*Leave player at his current rotation angle*/
                            return;
                        } else {


                            if (projectedLeftTile != null) {
                                // A non-slope tile contributes its top y at the probe x, so a
                                // slope beside flat ground still gives an angle.
                                leftProjectedTilePos.setValues(projectionLeftX, projectedLeftTile.position.y);
                            }
                        }

                        rightProjectedTilePos = new Point();

                        do {
                            if (!TileInfo.isNullTile(gamePlayView.map.getTile(projectionRightX, projectionRightY))) {
                                TileInfo projectedRightTile = gamePlayView.map.getTile(projectionRightX, projectionRightY);


                                if (projectedRightTile != null
                                        && (TileInfo.isRailing30DownwardTile(projectedRightTile)
                                        || TileInfo.isRailing30UpwardTile(projectedRightTile)
                                        || TileInfo.isRailing45DownwardTile(projectedRightTile)
                                        || TileInfo.isRailing45UpwardTile(projectedRightTile))) {
                                    /*Leave player at his current rotation angle*/
                                    return;
                                }

                                if (projectedRightTile != null && TileInfo.isSlopeTile(projectedRightTile)) {

                                    rightProjectedTilePos = getSlopingTileGroundPoint_forRotationAngle(projectionRightX, projectionRightY, projectedRightTile.tileID);
                                    rightProjectedTileIsSlope = true;
                                    if (rightProjectedTilePos == null) {
                                        /*Leave player at his current rotation angle*/
                                        return;
                                    }

                                } else if (TileInfo.isNullTile(projectedRightTile) || TileInfo.isObjectTile(projectedRightTile) || TileInfo.isInformationTile(projectedRightTile)) {
                                    /*Leave player at his current rotation angle*/
                                    return;
                                } else {
                                    if (projectedRightTile != null) {
                                        if (!TileInfo.isObjectTile(projectedRightTile)) {
                                            rightProjectedTilePos.setValues(projectionRightX, projectedRightTile.position.y);
                                        }
                                    }
                                }

                                // An angle is computed only when at least one probe landed on a
                                // slope; two flat tiles keep the tilt at 0.
                                if (!rightProjectedTileIsSlope && !leftProjectedTileIsSlope) {
                                    return;
                                }

                                float y = leftProjectedTilePos.y - rightProjectedTilePos.y;

                                float x = leftProjectedTilePos.x - rightProjectedTilePos.x;
                                if (x != 0) {
                                    float angle = Utility.getInverseTan(x, y);
                                    if (y < 0) {
                                        angle = -angle;
                                    }
                                    currentPlayerRotation = -angle;
                                }
                                return;
                            }
                            projectionRightY += 64;
                        }
                        while (projectionRightY <= (GameManager.screenHeight / ViewGamePlay.currentZoomFactor));
                        return;
                    }
                    projectionLeftY += 64;
                }
                while (projectionLeftY <= (GameManager.screenHeight / ViewGamePlay.currentZoomFactor));
            }

        }
    }

    /**
     * Railing tilts: ±90 for 45-degree railings and ±50 for 30-degree ones, negative going up.
     */
    private void setPlayerRotationOnRailing() {
        if (isOn45UpwardsRailing) {
            currentPlayerRotation = -90;
        } else if (isOn45DownwardsRailing) {
            currentPlayerRotation = 90;
        } else if (isOn30UpwardsRailing) {
            currentPlayerRotation = -50;
        } else if (isOn30DownwardsRailing) {
            currentPlayerRotation = 50;
        }
    }

    public boolean isOnRailingSlope() {
        return isOn45UpwardsRailing || isOn45DownwardsRailing || isOn30DownwardsRailing || isOn30UpwardsRailing;
    }


    public boolean isRailingStuntState() {

        return isStuntStateRailingUp(imageSet.currentState) || isStuntStateRailingDown(imageSet.currentState);


    }

    /**
     * On the first falling tick after a jump, the direction is fixed and the marker set to -2 so
     * it is not chosen again. Each tick then adds 0.3 degrees; for example, 30 ticks move a -20
     * jump tilt to -11.
     */
    private void balance() {


        if (isInDieState) {
            return;
        }
        if (randomInt_autoRotate == -1) {
            randomInt_autoRotate = 1;
        }

        if (randomInt_autoRotate == 0) {
            dirX_autoRotate = -1;
            randomInt_autoRotate = -2;
        } else if (randomInt_autoRotate == 1) {
            dirX_autoRotate = 1;
            randomInt_autoRotate = -2;
        }

        currentPlayerRotation += AUTO_ROT_SPEED * dirX_autoRotate;
    }

    private void resetBalanceVar() {
        randomInt_autoRotate = -1;
        dirX_autoRotate = 1;
    }

    /**
     * No ground-based tilt is computed while jumping, in a jump stunt, or airborne.
     */
    private boolean dontCalculateAngleForTheseConditions() {
        return imageSet.currentState == Constants.PLAYER_STATE_JUMP
                || isJumpStuntState(imageSet.currentState)
                || !isOnGround;
    }

    /**
     * Probe offsets as percentages of the collision width, chosen per tilt so both probes fall on
     * the slope. Flat ground uses 30% on each side; a -45 slope uses 10% left and 60% right.
     */
    private float getLeftProjectionPoint() {
        int pc = 30;
        if (slopeTiltAngle == -45) {
            pc = 10;
        } else if (slopeTiltAngle == 45) {
            pc = 60;
        } else if (slopeTiltAngle == -30) {
            pc = 35;
        } else if (slopeTiltAngle == 30) {
            pc = 60;
        }

        return position.x - Game.getValueFromPercentage(pc, collisionRect.getWidth());
    }

    private float getRightProjectionPoint() {
        int pc = 30;
        if (slopeTiltAngle == -45) {
            pc = 60;
        } else if (slopeTiltAngle == 45) {
            pc = 0;
        } else if (slopeTiltAngle == -30) {
            pc = 50;
        } else if (slopeTiltAngle == 30) {
            pc = 10;
        }

        return position.x + Game.getValueFromPercentage(pc, collisionRect.getWidth());
    }

    /**
     * This function is different from getSlopingTileGroundPoint() function, in that we need to consider
     * the tile for all the Y screen coordinates we get. We don't need to traverse to its next tile.
     * Returns null if the tile is not a sloping tile.
     */
    private Point getSlopingTileGroundPoint_forRotationAngle(float playerScreenXf, float playerScreenYf, int tileID) {
        int playerScreenX = (int) playerScreenXf;
        int playerScreenY = (int) playerScreenYf;

        int playerWorldX = gamePlayView.map.startX + playerScreenX;
        int playerWorldY = gamePlayView.map.startY + playerScreenY;


        int index = Utility.arrayContainsAt_Binary_Search(TileInfo.slopeTiles, gamePlayView.map.tile[playerWorldY / 64][playerWorldX / 64]);

        if (index != -1) {


            int tileScreenX = playerWorldX / 64 * 64 - gamePlayView.map.startX;
            int tileScreenY = playerWorldY / 64 * 64 - gamePlayView.map.startY;

            int height = 0;
            try {
                height = TileInfo.heightMaps[index][playerScreenX - (tileScreenX)];
            } catch (Exception e) {
                Debug.print("HeightMaps[" + index + "][" + (playerScreenX - tileScreenX) + "]");
                e.printStackTrace();
            }
            Point point = new Point();
            point.x = playerScreenX;
            point.y = tileScreenY + 64 - height;

            return point;
        } else {
            Debug.print("sloping tile index not found");
            return null;
        }
    }


    /**
     * Finds the screen point of the sloping ground under the given screen position, moving up
     * until a sloping tile is found.
     */

    private Point getSlopingTileGroundPoint(float playerScreenXf, float playerScreenYf, boolean isRailingUp, boolean isRailingDown) {

        int playerScreenX = (int) playerScreenXf;
        int playerScreenY = (int) playerScreenYf;

        int playerWorldX = gamePlayView.map.startX + playerScreenX;
        int playerWorldY = gamePlayView.map.startY + playerScreenY;

        Point point;
        int index = Utility.arrayContainsAt_Binary_Search(TileInfo.slopeTiles, gamePlayView.map.tile[playerWorldY / 64][playerWorldX / 64]);

        if (index != -1) {
            int tileScreenX = playerWorldX / 64 * 64 - gamePlayView.map.startX;
            int tileScreenY = playerWorldY / 64 * 64 - gamePlayView.map.startY;

            int height = 0;

            try {
                height = TileInfo.heightMaps[index][playerScreenX - (tileScreenX)];
                // On railings, move up or down a tile until a valid heightMap value is found
                if (isRailingUp && height == 63) {
                    return getSlopingTileGroundPoint(playerScreenXf, playerScreenYf - 64, isRailingUp, isRailingDown);
                }
                if (isRailingDown && height == 0) {
                    return getSlopingTileGroundPoint(playerScreenXf, playerScreenYf + 64, isRailingUp, isRailingDown);
                }
            } catch (Exception e) {
                Debug.print("heightMaps[" + index + "][" + (playerScreenX - tileScreenX) + "]");
                e.printStackTrace();
            }

            point = new Point();
            point.x = playerScreenX;
            point.y = tileScreenY + 64 - height;

        } else {

            point = getSlopingTileGroundPoint(playerScreenX, playerScreenY - 1, isRailingUp, isRailingDown);

        }

        return point;
    }

    /**
     * While not at end of level, overshoot past the right limit moves the map forward and pins the
     * rider at the limit. For example, a limit of 256 with x at 266 moves the map 10 pixels and
     * sets x to 256. This stops at the world's right end. Scrolling back past the left limit needs
     * nonzero speed and a map not at x 0, and the background moves at a fraction of speed for
     * parallax.
     */
    private void scrollTileMapHorizontally() {
        horizontalScrollDistance = 0;


        if (!LevelInfo.endOfLevel) {
            if (position.x > rightLimitCurrent && gamePlayView.map.startX < gamePlayView.map.worldMaxX - GameManager.screenWidth) {
                int bgspeed = (int) (speed / 1.5f);
                if ((int) speed != 0) {
                    gamePlayView.gameBackground.update(bgspeed, bgspeed / 2);
                }
                horizontalScrollDistance = (int) (position.x - rightLimitCurrent);
                position.x = rightLimitCurrent;
                gamePlayView.map.moveTileMap(horizontalScrollDistance, 0);
            } else if (position.x < leftLimitCurrent && gamePlayView.map.startX > 0 && (int) speed != 0) {
                if ((int) speed != 0) {
                    int bgspeed = (int) speed / 2;
                    gamePlayView.gameBackground.update(bgspeed, bgspeed / 2);
                }

                horizontalScrollDistance = (int) (position.x - leftLimitCurrent);
                position.x = leftLimitCurrent;
                gamePlayView.map.moveTileMap(horizontalScrollDistance, 0);
            }
        }

    }

    private void resetHorizScreenLimits() {
        rightLimitCurrent = Game.getScreenWidthPercent(20);
    }

    /**
     * A rider below the lower limit pulls the map down, unless the map is at the world bottom. A
     * rider above the upper limit pulls it up by the negative distance, with no top-of-world
     * check. Skipped while dying, so the dying rider falls off screen instead of scrolling the
     * map.
     */
    private void scrollTileMapVertically() {
        verticalScrollDistance = 0;
        if (!isInDieState) {
            setVerticalScrollLimits();
            if (position.y > belowLimitCurrent && gamePlayView.map.startY < gamePlayView.map.worldMaxY - GameManager.screenHeight) {

                verticalScrollDistance = (int) (position.y - belowLimitCurrent);
                position.y = belowLimitCurrent;
                gamePlayView.gameBackground.updateBackgroundY(verticalScrollDistance, ViewGamePlay.currentZoomFactor);
                gamePlayView.map.moveTileMap(0, verticalScrollDistance);

            } else if (position.y < aboveLimitCurrent) {

                verticalScrollDistance = (int) (position.y - aboveLimitCurrent);
                position.y = aboveLimitCurrent;
                gamePlayView.gameBackground.updateBackgroundY(verticalScrollDistance, ViewGamePlay.currentZoomFactor);
                gamePlayView.map.moveTileMap(0, verticalScrollDistance);
            }
        }
    }

    /**
     * Both branches set the same targets and move the current limits toward them by 1 pixel per
     * tick.
     */
    private void setVerticalScrollLimits() {


        if (!isOnGround) {
            ABOVE_LIMIT_target = Game.getScreenHeightPercent(TOP_RESTRICTION_ON_GROUND);
            BELOW_LIMIT_target = Game.getScreenHeightPercent(BOTTOM_RESTRICTION_ON_GROUND);
            belowLimitCurrent = (int) Utility.approach(belowLimitCurrent, BELOW_LIMIT_target,  LIFT_MAP_SPEED);
            aboveLimitCurrent = (int) Utility.approach(aboveLimitCurrent, ABOVE_LIMIT_target,  LIFT_MAP_SPEED );

        }else{
            ABOVE_LIMIT_target = Game.getScreenHeightPercent(TOP_RESTRICTION_ON_GROUND);
            BELOW_LIMIT_target = Game.getScreenHeightPercent(BOTTOM_RESTRICTION_ON_GROUND);
            belowLimitCurrent = (int) Utility.approach(belowLimitCurrent, BELOW_LIMIT_target,  DROP_MAP_SPEED);
            aboveLimitCurrent = (int) Utility.approach(aboveLimitCurrent, ABOVE_LIMIT_target,  DROP_MAP_SPEED);

        }

    }

    private void resetVerticalLimits() {
        ABOVE_LIMIT_target = ABOVE_LIMIT_default;
        BELOW_LIMIT_target = BELOW_LIMIT_default;
        belowLimitCurrent = BELOW_LIMIT_default;
        aboveLimitCurrent = ABOVE_LIMIT_default;
    }

    /**
     * Each tick the wheels turn by the truncated velocity.x times 2.2 degrees; for example,
     * velocity 7.9 turns them 15.4 degrees backward. The angles wrap to 0 once past -360.
     */
    private void handleWheelRotation() {

        frontWheelRotation -= (int) velocity.x * WHEEL_ROTATION_SPEED;
        rearWheelRotation -= (int) velocity.x * WHEEL_ROTATION_SPEED;

        if (frontWheelRotation < -360) {
            frontWheelRotation = 0;
        }
        if (rearWheelRotation < -360) {
            rearWheelRotation = 0;
        }

        if ((int) velocity.x == 0) {
            frontWheelBone.setRotation(0);
            rearWheelBone.setRotation(0);
        }

        frontWheelBone.setRotation(frontWheelRotation);
        rearWheelBone.setRotation(rearWheelRotation);


    }

    /**
     * Order matters: a held button may add acceleration first, then speed moves toward minSpeed by
     * the resistance step. Landing drags an extra 0.05 per tick. For example, speed 13 on flat
     * ground with resistance 0.03 becomes 12.97, and speed below the minimum climbs instead. The
     * MAX_SPEED cap is applied last.
     */
    private void changeSpeed() {
        if (!isInDieState) {

            increaseSpeedBasedOnHold();

            setResistance();

            setMinSpeed();

            if (isLandingState(imageSet.currentState)) {
                speed -= .05f;
            }
            speed = Utility.approach(speed, minSpeed, resistance);


            if (speed > MAX_SPEED) {
                speed = MAX_SPEED;
            }

        }
    }

    /**
     * Releasing the button restarts the count, so only a continuous hold adds speed.
     */
    private void increaseSpeedBasedOnHold() {
        if (gamePlayView.forwardButtonPressed) {

            noOfTicks_Accelerate++;
        } else {
            noOfTicks_Accelerate = 0;
        }

        if (noOfTicks_Accelerate > INCREASE_SPEED_INTERVAL) {
            increaseSpeed();
            noOfTicks_Accelerate = 0;
        }
    }

    private void setMinSpeed() {
        //No min speed for spawn
        if (!isSpawnState() && !LevelInfo.endOfLevel) {
            //Default min speed
            minSpeed = MIN_SPEED;
        }
    }

    /**
     * Spawn uses 0.15, air 0.01 and flat or uphill ground 0.03; downhill ground keeps whatever was
     * set last.
     */
    private void setResistance() {
        if (isSpawnState()) {
            resistance = 0.15f;
        } else if (!isOnGround) {
            resistance = 0.01f;
        } else if (slopeTiltAngle <= 0) {
            resistance = 0.03f;
        }
    }

    /**
     * Needs ground contact unless it is a spring jump. It also restores the minimum speed and sets
     * the initial tilt and jump state.
     */
    public void jump(float jumpHeight, boolean slopeJump, boolean springJump) {
        if (isOnGround || springJump) {
            hasJumped = true;
            minSpeed = MIN_SPEED;
            velocity.y = -jumpHeight;
            SoundManager.play_force(Constants.SOUND_JUMP);
            isOnGround = false;
            currentPlayerRotation = ROTATION_AT_JUMP;
            imageSet.setState(Constants.PLAYER_STATE_JUMP, false, 1);
        }
    }

    public void setSpeed(int value) {
        speed = value;
    }

    /**
     * Accepted only on the ground, before end of level, and in pedalling, riding idle or spawn
     * states. In spawn, it raises the minimum speed to 10 instead of adding speed, and any spawn
     * idle pose starts the spawn run. Otherwise it starts or restarts the pedal loop, unless a
     * horizontal stunt is playing.
     */
    public void increaseSpeed(float acceleration) {
        if(!LevelInfo.endOfLevel) {
            if (isOnGround && isStateAllowedForIncreaseSpeed()) {
                // Increase the speed using the acceleration
                if (isSpawnState()) {
                    minSpeed = SPEED_SPAWN_RUN;
                } else {
                    speed += acceleration;
                }

                // Initiate the player pedaling animation, if he is not pedaling or riding already.

                if (imageSet.currentState != Constants.PLAYER_STATE_SPAWN_RUN
                        && !isHorizontalStuntState()) {
                    if (imageSet.currentState == Constants.PLAYER_STATE_SPAWN_IDLE
                            || imageSet.currentState == Constants.PLAYER_STATE_SPAWN_IDLE_TO_SINGING
                            || imageSet.currentState == Constants.PLAYER_STATE_SPAWN_SINGING) {
                        imageSet.setState(Constants.PLAYER_STATE_SPAWN_RUN, false, 1);
                    } else {
                        playPedalAnim = true;
                        noOfTicks_pedalAnimation = 0;
                        imageSet.setState(Constants.PLAYER_STATE_PEDALLING, false, 1);
                    }
                }
            }
        }
    }

    private boolean isStateAllowedForIncreaseSpeed() {
        return imageSet.currentState == Constants.PLAYER_STATE_PEDALLING || imageSet.currentState == Constants.PLAYER_STATE_RIDING_IDLE
                || isSpawnState();
    }

    /**
     * Runs once per death, since the die state blocks repeats. It halves speed, stops vertical
     * motion so the tumble starts from rest, and restarts the immunity counter.
     */
    public void crash() {

        if (imageSet.currentState != Constants.PLAYER_STATE_DIE) {
            Debug.print("Death");
            velocity.y = 0;
            isInDieState = true;
            noOfTicks_Immunity = 0;
            speed /= 2;

            currentPlayerRotation = 0;
            imageSet.setState(Constants.PLAYER_STATE_DIE, false, 1);
            SoundManager.play(Constants.SOUND_DIE);
            PlatformService.vibrate(500);

        }
    }

    public void setCurrentSlopeTileAngle(TileInfo tileAtBottomPoint) {
        if (TileInfo.isSlopeDownward30(tileAtBottomPoint)) {
            slopeTiltAngle = 30;
        } else if (TileInfo.isSlopeDownward45(tileAtBottomPoint)) {
            slopeTiltAngle = 45;
        } else if (TileInfo.isSlopeUpward30(tileAtBottomPoint)) {
            slopeTiltAngle = -30;
        } else if (TileInfo.isSlopeUpward45(tileAtBottomPoint)) {
            slopeTiltAngle = -45;
        }
    }

    /**
     * In the air the button performs a stunt. On flat or downhill ground it does a normal jump,
     * and uphill it does the higher slope jump.
     */
    public void doJump() {
        if (!isInDieState) {
            if (!isOnGround) {
                doStunt();
            } else {
                if (slopeTiltAngle >= 0) {//flat ground or going downhill
                    jump(JUMP_HEIGHT_NORMAL, false, false);
                } else {
                    jumpWhileOnUpwardSlope();
                }
            }
        }
    }

    /**
     * Only the first press in each airborne period does a stunt; survival mode also shows a +10
     * message.
     */
    public void doStunt() {
        if (!isOnGround) {
            if (!isJumpStuntDone) {
                doJumpStunt();

                if (ViewGamePlay.gamePlayMode == Constants.MODE_SURVIVAL) {
                    ViewGamePlay.printScrollingMessage(Constants.MSG_p10, "+10", position.x, collisionRect.top, true, 2000);
                }

                isJumpStuntDone = true;
            }
        }
    }

    public boolean isJumpStuntState(int state) {
        return state == Constants.PLAYER_STATE_JUMPSTUNT_1
                || state == Constants.PLAYER_STATE_JUMPSTUNT_2
                || state == Constants.PLAYER_STATE_JUMPSTUNT_3
                || state == Constants.PLAYER_STATE_JUMPSTUNT_4
                || state == Constants.PLAYER_STATE_JUMPSTUNT_5
                || state == Constants.PLAYER_STATE_JUMPSTUNT_6
                || state == Constants.PLAYER_STATE_JUMPSTUNT_7
                || state == Constants.PLAYER_STATE_JUMPSTUNT_8
                || state == Constants.PLAYER_STATE_JUMPSTUNT_9
                || state == Constants.PLAYER_STATE_JUMPSTUNT_10;
    }

    public boolean isHorizontalStuntState() {
        return imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_1
                || imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_2
                || imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_3
                || imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_4
                || imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_5
                || imageSet.currentState == Constants.PLAYER_STATE_HORIZONTAL_STUNT_6;
    }

    public boolean isStuntStateRailingUp(int currentState) {
        return currentState == Constants.PLAYER_STATE_STUNT_UP_RAILING_1
                || currentState == Constants.PLAYER_STATE_STUNT_UP_RAILING_2
                || currentState == Constants.PLAYER_STATE_STUNT_UP_RAILING_3;
    }

    private boolean isStuntStateRailingDown(int currentState) {

        return currentState == Constants.PLAYER_STATE_STUNT_DOWN_RAILING_1
                || currentState == Constants.PLAYER_STATE_STUNT_DOWN_RAILING_2
                || currentState == Constants.PLAYER_STATE_STUNT_DOWN_RAILING_3
                || currentState == Constants.PLAYER_STATE_STUNT_DOWN_RAILING_4;


    }

    private boolean isLandingState(int state) {
        return state == Constants.PLAYER_STATE_LANDING;
    }

    /**
     * Picks a random upward railing stunt, unless one is already playing
     */
    public void setState_RailingUp() {

        if (!isStuntStateRailingUp(imageSet.currentState)) {

            switch (PlatformService.nextInt(3)) {
                case 0:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_UP_RAILING_1, false, -1);
                    break;
                case 1:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_UP_RAILING_2, false, -1);
                    break;
                case 2:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_UP_RAILING_3, false, -1);
                    break;
            }


        }
    }

    /**
     * Picks one of four downward railing stunts at random, unless one is already playing so it is
     * not restarted every tick.
     */
    private void setState_RailingDown() {
        if (!isStuntStateRailingDown(imageSet.currentState)) {
            switch (PlatformService.nextInt(4)) {
                case 0:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_DOWN_RAILING_1, false, -1);
                    break;
                case 1:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_DOWN_RAILING_2, false, -1);
                    break;
                case 2:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_DOWN_RAILING_3, false, -1);
                    break;
                case 3:
                    imageSet.setState(Constants.PLAYER_STATE_STUNT_DOWN_RAILING_4, false, -1);
                    break;
            }
        }
    }

    /**
     * Advances the stunt index, shows its name, and plays the matching stunt; index 0 maps to
     * stunt 1 and 9 to stunt 10.
     */
    public void doJumpStunt() {
        SoundManager.play_force(Constants.SOUND_JUMP_STUNT);

        jumpStuntNumber++;
        jumpStuntNumber = (jumpStuntNumber > 9) ? 0 : jumpStuntNumber;

        gamePlayView.printJumpStuntName(jumpStuntNumber);

        Debug.print("Doing Jump Stunt: " + jumpStuntNumber);
        switch (jumpStuntNumber) {
            case 0:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_1, false, 1);
                break;
            case 1:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_2, false, 1);
                break;
            case 2:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_3, false, 1);
                break;
            case 3:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_4, false, 1);
                break;
            case 4:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_5, false, 1);
                break;
            case 5:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_6, false, 1);
                break;
            case 6:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_7, false, 1);
                break;
            case 7:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_8, false, 1);
                break;
            case 8:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_9, false, 1);
                break;
            case 9:
                imageSet.setState(Constants.PLAYER_STATE_JUMPSTUNT_10, false, 1);
                break;

        }

    }

    /**
     * Picks one of six grind stunts at random each call; callers check isHorizontalStuntState
     * first so a running stunt is not replaced.
     */
    public void doHorizontalStunt() {
        switch (PlatformService.nextInt(6)) {
            case 0:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_1, false, -1);
                break;
            case 1:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_2, false, -1);
                break;
            case 2:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_3, false, -1);
                break;
            case 3:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_4, false, -1);
                break;
            case 4:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_5, false, -1);
                break;
            case 5:
                imageSet.setState(Constants.PLAYER_STATE_HORIZONTAL_STUNT_6, false, -1);
                break;
        }
    }

    public boolean isSpawnState() {
        return imageSet.currentState == Constants.PLAYER_STATE_SPAWN_IDLE
                || imageSet.currentState == Constants.PLAYER_STATE_SPAWN_RUN
                || imageSet.currentState == Constants.PLAYER_STATE_SPAWN_IDLE_TO_SINGING
                || imageSet.currentState == Constants.PLAYER_STATE_SPAWN_SINGING;
    }


    /**
     * Calling again while immune restarts the timer with the new length.
     */
    public void setImmunity(float seconds) {
        isImmune = true;
        immunitySeconds = seconds;
        noOfTicks_Immunity = 0;
    }


    public String getCurrentState() {
        return Utility.getCurrentState(imageSet.currentState);
    }


    /**
     * Leaves pedalling and riding idle untouched and does nothing on a sloped railing, so railing
     * stunts are not interrupted.
     */
    private void setRidingState() {
        if (imageSet.currentState != Constants.PLAYER_STATE_RIDING_IDLE &&
                imageSet.currentState != Constants.PLAYER_STATE_PEDALLING && !isOnRailingSlope()) {
            imageSet.setState(Constants.PLAYER_STATE_RIDING_IDLE, false, -1);
        }
    }

    /**
     * Shorthand used by the hold counter, passing the default acceleration of 2.
     */
    public void increaseSpeed() {
        increaseSpeed(ACCELERATION);
    }

    public void updateFrame() {
        imageSet.updateFrame();
    }


}
