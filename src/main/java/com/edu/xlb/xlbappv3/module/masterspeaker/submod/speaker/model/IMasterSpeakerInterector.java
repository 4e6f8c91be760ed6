/*
 * Model contract with one call that starts loading the grade and class list.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.speaker.model;

import com.edu.xlb.xlbappv3.module.base.IBaseInterector;

interface  IMasterSpeakerInterector extends IBaseInterector{
      void getPrinClasses();
}
