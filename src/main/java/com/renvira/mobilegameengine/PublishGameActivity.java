package com.renvira.mobilegameengine;

/** The subscription offer shown before a game is published, under its own title. */
public class PublishGameActivity extends SubscriptionActivity {
}
