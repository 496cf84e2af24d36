package com.app.technicalsupport.di;

import com.app.technicalsupport.presentation.TechSupportActivity;

import dagger.Subcomponent;

@Subcomponent
public interface TechSupportSubcomponent {
    void inject(TechSupportActivity activity);
}
