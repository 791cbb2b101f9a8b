/*
 * Tracks one process-wide current voice plus a map of paused voices keyed by voice name, so
 * tapping a voice toggles it and switching voices keeps the previous one paused for later resume.
 * All state is static, so every caller shares the same current voice and paused map.
 */
package net.ralrivel.project.wisdom.function.notice.voice;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放
 *
 */
public class VoiceMediaPlayer {

    private static VoiceMediaResource currentMediaResource;
    
    private static Map<String,VoiceMediaResource> pausedMediaResourceMap = new HashMap<String, VoiceMediaResource>();
    
    /**
     * 播放音频，或者暂停音频
     * @param result
     * @throws IllegalStateException
     * @throws IOException
     */
    public static void playOrPause(VoiceMediaResource result) throws IllegalStateException, IOException{
       String namePlay = null;
       if(currentMediaResource==null){
           namePlay="";
       }else{
           namePlay = currentMediaResource.getVoiceName();
       } 
       String namePassed = result.getVoiceName();
       // Tapping the voice that is playing pauses it and stores that instance for a later resume.
       if(currentMediaResource != null && currentMediaResource.isPlaying()&&namePlay.equals(namePassed)){
           currentMediaResource.pause();
           pausedMediaResourceMap.put(namePassed, currentMediaResource);
       }else if(currentMediaResource != null && currentMediaResource.isPlaying()&&!namePlay.equals(namePassed)){
           currentMediaResource.pause();
           pausedMediaResourceMap.put(currentMediaResource.getVoiceName(), currentMediaResource);
           currentMediaResource = result;
           result.play();
       }else{
           // With nothing playing, a paused instance stored under the name is resumed and removed
           // from the map; otherwise the passed resource starts fresh.
           if (pausedMediaResourceMap.get(namePassed) != null) {
                currentMediaResource = pausedMediaResourceMap.get(namePassed);
                currentMediaResource.play();
                pausedMediaResourceMap.remove(result.getVoiceName());
            } else {
                currentMediaResource = result;
                result.play();
            }
       }
    }

    /**
     * 暂停当前正在播放的音频
     */
    public static void pauseCurrentMediaResource() {
        // Unlike playOrPause this does not store the resource in the paused map. Tapping that
        // voice again therefore starts the newly passed resource rather than resuming this
        // instance.
        if (currentMediaResource != null && currentMediaResource.isPlaying()) {
            currentMediaResource.pause();
        }
    }
}
