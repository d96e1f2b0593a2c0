/*
 * Small working replacement for the onboarding library's AhoyOnboarderCard (not served by any
 * registry here): one onboarding page of icon, title and description, with its colour resources.
 */
package com.codemybrainsout.onboarder;

public class AhoyOnboarderCard {

    final String title;
    final String description;
    final int iconId;
    int backgroundColor;
    int titleColor;
    int descriptionColor;

    public AhoyOnboarderCard(String title, String description, int iconId) {
        this.title = title;
        this.description = description;
        this.iconId = iconId;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }
}
