/*
 * Holds a single checked flag, false by default, reachable both as a public field and through its
 * accessors.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

public class CommenChooseMenberEntity implements Serializable{
    
    public boolean isChecked;

    public void setChecked(boolean isChecked){
        this.isChecked = isChecked;
    }
    
    public boolean isChecked(){
        return isChecked;
    }
}
