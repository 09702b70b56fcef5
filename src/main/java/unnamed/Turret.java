/*
 * Drives an enemy sprite from two per-frame timelines: moves rows set the movement pattern and
 * step, and fires rows trigger bullet patterns. update calls runTimeline with the current frame
 * and a target point, then advances the animation and moves x and y by the current pattern,
 * choosing matching animation actions. It marks the turret on screen once y is positive and kills
 * it once it strays past the screen plus GameConfig.margin. Bullets spawn only while onScreen is
 * set and the level is not bombing; each is built from a GameScene template and appended to the
 * shared GameScene.bullets vector. Boss turrets repeat their fire timeline and choose actions by
 * GameConfig.levelNumber.
 */
package unnamed;

public class Turret extends Sprite {
    public int hits;
    public byte kind;
    public int health;
    public int step;
    public int pattern;
    public boolean onScreen;
    public int fireCooldown;
    public int points;
    public int dropItem;
    public boolean boss;
    /**
     * Rows of {frame, pattern, step}. A row with pattern 5 keeps the previous step.
     */
    public int[][] moves;
    /**
     * Rows of {frame, bullet template index, fire type, speed}. For a boss, every frame value
     * moves forward each time the last row comes due.
     */
    public int[][] fires;
    /**
     * Running angle for the spread-out fire types 7, 8, 10 and 11. It is reset to 0 when a
     * sequence ends.
     */
    int arcAngle;
    /**
     * Counts the bursts fired so far by type 10, up to 40.
     */
    int shotIndex;
    /**
     * Angle step for type 10. It drops from 60 to 0 over the first 20 bursts and climbs back to 60
     * over the next 20, so it ends where it began.
     */
    int arcStep = 60;
    /**
     * Set when a fires row uses type 7, 8, 10 or 11. runTimeline then runs one step of that
     * sequence per call until the sequence ends.
     */
    boolean sequenceActive;
    int sequenceType;
    int bulletKind;
    int sequenceParam;
    /**
     * startFiring sets this on level 1, and stopFiring clears it once the firing action has
     * finished.
     */
    boolean firing;

    /**
     * Loads the animation data and the image from paths built on the same base name.
     */
    public Turret(String animFile) {
        super("/data/" + animFile + ".sp", "/images/" + animFile + ".png");
    }

    /**
     * Copies hits, kind, step, pattern, onScreen and points. health, boss, the timelines and the
     * sequence state keep their field defaults, so moves and fires must be assigned before update
     * runs.
     */
    public Turret(Turret copy) {
        super(copy);
        this.hits = copy.hits;
        this.kind = copy.kind;
        this.step = copy.step;
        this.pattern = copy.pattern;
        this.onScreen = copy.onScreen;
        this.points = copy.points;
    }

    public final void update(int frame, int targetX, int targetY) {
        // The timeline runs first, so a pattern set for this frame already drives this frame's
        // movement.
        runTimeline(frame, targetX, targetY);
        // A level 1 boss advances only in action 0, below y 20 and while not on frame 20, so its
        // animation holds at frame 20. A boss on a level other than 1 to 3 is not animated here.
        if (boss) {
            switch (GameConfig.getInstance().levelNumber) {
                case 1:
                    if (getAction() == 0 && getFrame() != 20 && this.y > 20) {
                        nextFrame();
                    }
                    stopFiring();
                    break;
                case 2:
                    nextFrame();
                    break;
                case 3:
                    nextFrame();
                    break;
            }
        } else {
            nextFrame();
        }
        // Patterns: 0 down, 1 up, 2 left, 3 right, 4 stay, 5 follow targetX, 6 down-left, 7
        // down-right. Every pattern except 5 moves by step on each update.
        switch (pattern) {
            case 0:
                this.y += step;
                if (boss) {
                    switch (GameConfig.getInstance().levelNumber) {
                        case 1:
                        case 2:
                            if (getAction() != 0) {
                                setAction(0);
                            }
                            break;
                        case 3:
                            if (getAction() != 0) {
                                setAction(0);
                            }
                            break;
                    }
                } else if (getAction() != 0) {
                    setAction(0);
                }
                break;
            case 1:
                this.y -= step;
                if (boss) {
                    switch (GameConfig.getInstance().levelNumber) {
                        case 1:
                        default:
                            break;
                        case 2:
                            if (getAction() != 1) {
                                setAction(1);
                            }
                            break;
                        case 3:
                            break;
                    }
                } else if (getAction() != 0) {
                    setAction(0);
                }
                break;
            case 2:
                this.x -= step;
                if (!boss) {
                    // A non-boss shows action 1 while moving left faster than 1 pixel and action 2
                    // while moving right that fast; otherwise it shows action 0.
                    if (step > 1) {
                        if (getAction() != 1) {
                            setAction(1);
                        }
                    } else if (getAction() != 0) {
                        setAction(0);
                    }
                }
                break;
            case 3:
                this.x += step;
                if (!boss) {
                    if (step > 1) {
                        if (getAction() != 2) {
                            setAction(2);
                        }
                    } else if (getAction() != 0) {
                        setAction(0);
                    }
                }
                break;
            case 4:
                if (boss) {
                    switch (GameConfig.getInstance().levelNumber) {
                        case 1:
                            break;
                        case 2:
                            if (getAction() != 1) {
                                setAction(1);
                            }
                            break;
                        case 3:
                            if (getAction() != 1) {
                                setAction(1);
                            }
                            break;
                    }
                } else if (getAction() != 0) {
                    setAction(0);
                }
                break;
            case 5:
                // Moves one pixel per update whatever step is; step only picks the action. Once x
                // equals targetX, nothing moves or changes.
                if (this.x < targetX) {
                    this.x++;
                    if (!boss) {
                        if (step > 1) {
                            if (getAction() != 2) {
                                setAction(2);
                            }
                        } else if (getAction() != 0) {
                            setAction(0);
                        }
                    }
                } else if (this.x > targetX) {
                    this.x--;
                    if (!boss) {
                        if (step > 1) {
                            if (getAction() != 1) {
                                setAction(1);
                            }
                        } else if (getAction() != 0) {
                            setAction(0);
                        }
                    }
                }
                break;
            // The diagonal patterns set the action for bosses as well, unlike patterns 2, 3 and 5.
            case 6:
                this.x -= step;
                this.y += step;
                if (step > 1) {
                    if (getAction() != 1) {
                        setAction(1);
                    }
                } else if (getAction() != 0) {
                    setAction(0);
                }
                break;
            case 7:
                this.x += step;
                this.y += step;
                if (step > 1) {
                    if (getAction() != 2) {
                        setAction(2);
                    }
                } else if (getAction() != 0) {
                    setAction(0);
                }
                break;
        }
        // Once set, onScreen is never cleared here, and fireBullets requires it.
        if (this.y > 0) {
            this.onScreen = true;
        }
        // With margin 150 on a 240 by 320 screen, the turret dies once x < -150, x > 390, y < -150
        // or y > 470.
        if (this.x < -GameConfig.margin || this.x > ScreenConfig.screenWidth + GameConfig.margin || this.y < -GameConfig.margin || this.y > ScreenConfig.screenHeight + GameConfig.margin) {
            this.alive = false;
        }
    }

    public final void runTimeline(int frame, int targetX, int targetY) {
        // Every row is checked, so several rows with the same frame all apply, and a later moves
        // row overrides an earlier one.
        for (int i = 0; i < this.moves.length; i++) {
            if (frame == this.moves[i][0]) {
                if (this.moves[i][1] == 5) {
                    this.pattern = 5;
                } else {
                    this.pattern = this.moves[i][1];
                    this.step = this.moves[i][2];
                }
            }
        }
        for (int i = 0; i < this.fires.length; i++) {
            if (frame == this.fires[i][0]) {
                // Types 7, 8, 10 and 11 fire over many later calls, so their row only arms the
                // sequence and stores its parameters. Any other type fires at once.
                if (this.fires[i][2] != 7 && this.fires[i][2] != 8 && this.fires[i][2] != 10 && this.fires[i][2] != 11) {
                    fireBullets(this.fires[i][1], this.fires[i][2], this.fires[i][3], targetX, targetY);
                } else {
                    this.sequenceActive = true;
                    this.bulletKind = this.fires[i][1];
                    this.sequenceType = this.fires[i][2];
                    this.sequenceParam = this.fires[i][3];
                }
            }
        }
        // Runs after the fire loop, so the last row still fires first. Every row then shifts by
        // the timeline span plus 100. For rows at 100, 200 and 400, the offset is 400, giving 500,
        // 600 and 800, so the pattern repeats 100 frames after it ended. A boss needs at least one
        // fires row here.
        if (boss && frame == this.fires[this.fires.length - 1][0]) {
            System.out.println("循环开火");
            int offset = (this.fires[this.fires.length - 1][0] - this.fires[0][0]) + 100;
            for (int i = 0; i < this.fires.length; i++) {
                this.fires[i][0] += offset;
            }
        }
        // One step per call. Type 7 fires on every call; types 8, 10 and 11 fire only when the
        // engine frame count is a multiple of 4.
        if (this.sequenceActive) {
            switch (this.sequenceType) {
                case 7:
                    // Fires 20 single shots 18 apart, from 0 to 342, then ends on the next call
                    // once arcAngle reaches 360.
                    if (this.arcAngle < 360) {
                        fireBullets(this.bulletKind, this.sequenceType, this.sequenceParam, targetX, targetY);
                        this.arcAngle += 18;
                        return;
                    } else {
                        this.sequenceActive = false;
                        this.arcAngle = 0;
                        return;
                    }
                case 8:
                    // Fires twelve four-way bursts rotated 32 each time, from 0 to 352, then stops
                    // at 384.
                    if (this.arcAngle < 360) {
                        if (GameEngine.getInstance().getFrameCount() % 4 == 0) {
                            fireBullets(this.bulletKind, this.sequenceType, this.sequenceParam, targetX, targetY);
                            this.arcAngle += 32;
                            return;
                        }
                        return;
                    } else {
                        this.sequenceActive = false;
                        this.arcAngle = 0;
                        return;
                    }
                case 9:
                default:
                    return;
                case 10:
                    // Sweeps out and back over 40 bursts. The first 20 add 60, 57, ... 3 to
                    // arcAngle, a rise of 630. The next 20 subtract 0, 3, ... 57 while the step
                    // grows back.
                    if (this.shotIndex < 40) {
                        if (GameEngine.getInstance().getFrameCount() % 4 == 0) {
                            fireBullets(this.bulletKind, this.sequenceType, this.sequenceParam, targetX, targetY);
                            if (this.shotIndex < 20) {
                                this.arcAngle += this.arcStep;
                                this.arcStep -= 3;
                            } else {
                                this.arcAngle -= this.arcStep;
                                this.arcStep += 3;
                            }
                            this.shotIndex++;
                            return;
                        }
                        return;
                    }
                    this.sequenceActive = false;
                    this.shotIndex = 0;
                    this.arcAngle = 0;
                    return;
                case 11:
                    // Fires fourteen mirrored pairs as arcAngle goes 0, 15, ... 195, then ends.
                    if (this.arcAngle < 210) {
                        if (GameEngine.getInstance().getFrameCount() % 4 == 0) {
                            fireBullets(this.bulletKind, this.sequenceType, this.sequenceParam, targetX, targetY);
                            this.arcAngle += 15;
                            return;
                        }
                        return;
                    }
                    this.sequenceActive = false;
                    this.arcAngle = 0;
                    return;
            }
        }
    }

    public final void fireBullets(int bulletType, int fireType, int speed, int targetX, int targetY) {
        int[] dir;
        // Does nothing until the turret is on screen and the level is not bombing, and
        // fireCooldown is left untouched. A timeline row due in that time is skipped, and an armed
        // sequence still advances its angle without shooting.
        if (this.onScreen && !GameConfig.getInstance().level.bombing) {
            // Only on level 1 does firing switch the sprite to its firing action.
            if (GameConfig.getInstance().levelNumber == 1) {
                startFiring();
            }
            switch (fireType) {
                case 0:
                    // Angles use the same 0 to 359 scale as the loops below. Type 1 spreads three
                    // shots 25 apart around 90, and type 2 spreads five shots 20 apart.
                    addBullet(bulletType, 90, speed);
                    break;
                case 1:
                    addBullet(bulletType, 65, speed);
                    addBullet(bulletType, 90, speed);
                    addBullet(bulletType, 115, speed);
                    break;
                case 2:
                    addBullet(bulletType, 50, speed);
                    addBullet(bulletType, 70, speed);
                    addBullet(bulletType, 90, speed);
                    addBullet(bulletType, 110, speed);
                    addBullet(bulletType, 130, speed);
                    break;
                case 3:
                    // Types 3 and 4 scan all 360 values but fire only on multiples. Type 3 gives
                    // 10 shots at 18, 54, ... 342, and type 4 gives 20 shots at 0, 18, ... 342.
                    for (int i = 0; i < 360; i++) {
                        if (i % 36 == 0) {
                            addBullet(bulletType, i + 18, speed);
                        }
                    }
                    break;
                case 4:
                    for (int i = 0; i < 360; i++) {
                        if (i % 18 == 0) {
                            addBullet(bulletType, i, speed);
                        }
                    }
                    break;
                case 5:
                    // Aimed shots take two direction components from Geometry.direction, from the
                    // firing point to the target, instead of an angle.
                    dir = Geometry.direction(speed, this.x, this.y, targetX, targetY);
                    addTargetedBullet(bulletType, this.x, this.y, speed, dir[0], dir[1]);
                    break;
                case 6:
                    // Two aimed shots from 20 pixels either side of the turret, each aimed from
                    // its own starting point.
                    dir = Geometry.direction(speed, this.x - 20, this.y, targetX, targetY);
                    addTargetedBullet(bulletType, this.x - 20, this.y, speed, dir[0], dir[1]);
                    dir = Geometry.direction(speed, this.x + 20, this.y, targetX, targetY);
                    addTargetedBullet(bulletType, this.x + 20, this.y, speed, dir[0], dir[1]);
                    break;
                case 7:
                    addBullet(bulletType, this.arcAngle, speed);
                    break;
                case 8:
                case 10:
                    addBullet(bulletType, this.arcAngle, speed);
                    addBullet(bulletType, this.arcAngle + 90, speed);
                    addBullet(bulletType, this.arcAngle + 180, speed);
                    addBullet(bulletType, this.arcAngle + 270, speed);
                    break;
                case 9:
                    // A full ring of 72 shots, one every 5.
                    for (int i = 0; i < 360; i++) {
                        if (i % 5 == 0) {
                            addBullet(bulletType, i, speed);
                        }
                    }
                    break;
                case 11:
                    // A mirrored pair 50 pixels either side. The right shot uses arcAngle and the
                    // left uses 180 minus it, so the two sweep in opposite directions as arcAngle
                    // grows.
                    addBulletAt(bulletType, this.x + 50, this.y, this.arcAngle, speed);
                    addBulletAt(bulletType, this.x - 50, this.y, 180 - this.arcAngle, speed);
                    break;
            }
            this.fireCooldown = 0;
        }
    }

    public final void addBullet(int bulletType, int angle, int speed) {
        // bulletType indexes GameScene.bulletTemplates directly and must be a valid index. kind 1
        // is set on every bullet a turret adds.
        Bullet b = new Bullet(GameScene.bulletTemplates[bulletType]);
        b.kind = 1;
        b.x = this.x;
        b.y = this.y;
        b.startX = this.x;
        b.startY = this.y;
        b.speed = speed;
        b.angle = angle;
        GameScene.bullets.addElement(b);
        b = null;
    }

    public final void addBulletAt(int bulletType, int x, int y, int angle, int speed) {
        // Same as addBullet, but the bullet starts at the given point instead of at the turret.
        Bullet b = new Bullet(GameScene.bulletTemplates[bulletType]);
        b.kind = 1;
        b.x = x;
        b.y = y;
        b.startX = x;
        b.startY = y;
        b.speed = speed;
        b.angle = angle;
        GameScene.bullets.addElement(b);
        b = null;
    }

    public final void addTargetedBullet(int bulletType, int x, int y, int speed, int dirX, int dirY) {
        // Stores the given direction components in dirCos and dirSin and does not set angle here.
        Bullet b = new Bullet(GameScene.bulletTemplates[bulletType]);
        b.kind = 1;
        b.x = x;
        b.y = y;
        b.startX = x;
        b.startY = y;
        b.speed = speed;
        b.dirCos = dirX;
        b.dirSin = dirY;
        GameScene.bullets.addElement(b);
        b = null;
    }

    /**
     * Switches to action 1 and raises firing so that stopFiring can clear it later.
     */
    private final void startFiring() {
        this.firing = true;
        setAction(1);
    }

    /**
     * Clears firing only after the current action reports done. It never changes the action
     * itself.
     */
    private final void stopFiring() {
        if (this.firing && isActionDone()) {
            this.firing = false;
        }
    }
}
