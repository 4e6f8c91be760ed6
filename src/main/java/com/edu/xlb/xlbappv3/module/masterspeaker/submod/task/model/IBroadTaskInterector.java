/*
 * Contract for the task model: start the class-list load and cancel pending requests.
 */
package com.edu.xlb.xlbappv3.module.masterspeaker.submod.task.model;

import com.edu.xlb.xlbappv3.module.base.IBaseInterector;

interface IBroadTaskInterector extends IBaseInterector {
    void getPrinClasses();

    void cancelAll();
}
