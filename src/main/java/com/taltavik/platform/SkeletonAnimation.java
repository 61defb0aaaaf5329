/*
 * Wraps one Spine skeleton. The constructors load or receive atlas and skeleton data, build the
 * Skeleton and an AnimationState played on track 0, and attach a listener that forwards events to
 * the owning GameObject and records completions. The atlas is loaded on the UI thread; a
 * constructor called from another thread posts the load and spins until it finishes. Each frame,
 * updateFrame advances the pose and bounds, and the static paint draws a skeleton with the shared
 * renderer.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.gamemanager.GameObject;

public class SkeletonAnimation
{
	public Skeleton skeleton;
	public AnimationState state;
	public AnimationStateData stateData;
	public TextureAtlas atlas;
	public SkeletonJson json;
	boolean isComplete;
	/**
	 * Shared by all instances; each constructor reassigns it from GameGDX.instance, so paint uses
	 * the renderer current at the latest construction.
	 */
	static SkeletonRenderer skeletonRenderer = GameGDX.instance.skeletonRenderer;
	public GameObject gameObject;     // reference to game object. to pass event, etc.
	/**
	 * Written by the posted UI-thread runnable and polled by the constructing thread; volatile
	 * makes the write visible to that loop.
	 */
	private volatile boolean isLoaded;

    /**
     * Expects folderPath/name.atlas and folderPath/name.json, with name taken after the last
     * slash; e.g. "anim/hero" loads "anim/hero/hero.atlas", and "hero" loads "hero/hero.atlas".
     */
    public SkeletonAnimation(String folderPath,float scale, GameObject gameObject)
    {
        skeletonRenderer = GameGDX.instance.skeletonRenderer;
        final String baseName;
        if (folderPath.lastIndexOf("/") == -1)
            baseName = folderPath;
        else
            baseName = folderPath.substring(folderPath.lastIndexOf("/") + 1);

        // the atlas has to be loaded on the UI thread
        if (Thread.currentThread().getId() != GameGDX.uiThreadID)
        {
            isLoaded = false;
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    atlas = new TextureAtlas(Gdx.files.internal(folderPath + "/" + baseName + ".atlas"));
                    isLoaded = true;
                }
            });

            // Spins in 5 ms steps until the runnable has set atlas, which the JSON reader below
            // needs.
            while (!isLoaded)
            {
                PlatformService.sleepThread(5);
            }
        }
        else
        {
            atlas = new TextureAtlas(Gdx.files.internal(folderPath + "/" + baseName + ".atlas"));
        }

        // Scale is set before reading so it applies to the loaded skeleton data.
        json = new SkeletonJson(atlas);
        json.setScale(scale);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal(folderPath + "/" + baseName + ".json"));

        skeleton = new Skeleton(skeletonData);
        skeleton.setFlipY(true);
        stateData = new AnimationStateData(skeleton.getData());
        state = new AnimationState(stateData);
        // Events go to Event, and completions go to Complete with 0 as the loop count.
        state.addListener(new AnimationState.AnimationStateAdapter()
        {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event)
            {
                Event(entry.getTrackIndex(), event);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry)
            {
                Complete(entry.getTrackIndex(), 0);
            }
        });
        isComplete = false;

        this.gameObject = gameObject;
    }

	/**
	 * Reuses an atlas and skeleton data loaded elsewhere, so json stays null. dispose() still
	 * disposes newAtlas, ending it for anyone else holding it.
	 */
	public SkeletonAnimation(float scale, GameObject gameObject, TextureAtlas newAtlas, SkeletonData skeletonData)
	{
		skeletonRenderer = GameGDX.instance.skeletonRenderer;
		atlas = newAtlas;
		skeleton = new Skeleton(skeletonData);
		skeleton.setFlipY(true);
		stateData = new AnimationStateData(skeleton.getData());
		state = new AnimationState(stateData);
		state.addListener(new AnimationState.AnimationStateAdapter()
		{
			@Override
			public void event(AnimationState.TrackEntry entry, Event event)
			{
				Event(entry.getTrackIndex(), event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry)
			{
				Complete(entry.getTrackIndex(), 0);
			}
		});
		isComplete = false;

		this.gameObject = gameObject;
	}

    /**
     * Same as the folder constructor, but with explicit atlas and JSON paths.
     */
    public SkeletonAnimation(String atlasPath, String jsonPath, float scale, GameObject gameObject)
    {
        skeletonRenderer = GameGDX.instance.skeletonRenderer;
        if (Thread.currentThread().getId() != GameGDX.uiThreadID)
        {
            isLoaded = false;
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                    isLoaded = true;
                }
            });
            while (!isLoaded)
            {
                PlatformService.sleepThread(5);

            }
        }
        else
        {
            atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
        }

        json = new SkeletonJson(atlas);
        json.setScale(scale);
        skeleton = new Skeleton(json.readSkeletonData(Gdx.files.internal(jsonPath)));
        skeleton.setFlipY(true);
        stateData = new AnimationStateData(skeleton.getData());
        state = new AnimationState(stateData);
        state.addListener(new AnimationState.AnimationStateAdapter()
        {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event)
            {
                Event(entry.getTrackIndex(), event);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry)
            {
                Complete(entry.getTrackIndex(), 0);
            }
        });
        isComplete = false;

        this.gameObject = gameObject;
    }

    /**
     * Static, so any skeleton can be drawn, not only those built here.
     */
    public static void paint(PolygonSpriteBatch polygonSpriteBatch, Skeleton skeleton)
	{
		skeletonRenderer.draw(polygonSpriteBatch, skeleton);
	}

	/**
	 * Only sets the flag that updateFrame reads and clears; both arguments are ignored.
	 */
	public void Complete(int trackIndex, int loopCount)
	{
		isComplete = true;
	}

	/**
	 * Passes the event's int, float and string payload; events are dropped when no GameObject is
	 * attached.
	 */
	public void Event(int trackIndex, Event event)
	{
		if (gameObject != null)
			gameObject.animationEvent(event.getInt(), event.getFloat(), event.getString());
	}

	/**
	 * The mix duration passed is time * 60; e.g. time 2 gives 120.
	 */
	public void setMixingTime(String animationStart, String animationEnd, int time)
	{
		stateData.setMix(animationStart, animationEnd, time * 60);
	}

	public void setAnimation(String animationName, boolean loop)
	{
		state.setAnimation(0, animationName, loop);
	}
	
	/**
	 * Matches names through PlatformService.getHashCode. Each matching animation is set on track
	 * 0, so the last match wins; with no match, the current animation stays.
	 */
	public void setAnimation(int animationNameHash, boolean loop)
	{
		for (Animation animation : skeleton.getData().getAnimations())
			if (PlatformService.getHashCode(animation.getName()) == animationNameHash)
				state.setAnimation(0, animation, loop);
	}

	/**
	 * Advances by the fixed GameGDX.UPDATE_TIME, poses the skeleton and refreshes bounds. Returns
	 * true only on the update after a completion; e.g. a looping animation yields true once per
	 * loop end, then false until the next.
	 */
	public boolean updateFrame()
	{
		boolean isEnd = true;

		// update every skeleton independently
		state.update(GameGDX.UPDATE_TIME);
		state.apply(skeleton);
		skeleton.updateWorldTransform();
		bounds.update(skeleton, true);

		if (isComplete)
			isComplete = false;
		else
			isEnd = false;
		return isEnd;
	}

	/**
	 * Refreshed from the new world transform on every updateFrame.
	 */
	public SkeletonBounds bounds = new SkeletonBounds();

	/**
	 * Frees only the atlas.
	 */
	public void dispose()
	{
		atlas.dispose();
	}

}
