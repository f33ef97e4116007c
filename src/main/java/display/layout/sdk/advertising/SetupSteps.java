package display.layout.sdk.advertising;

import ad.mediation.AdRepository;
import display.layout.SdkContext;

/**
 * The SDK's stored-data upgrade steps, run in order after the step stored by the last start
 * (SdkContext.getSetupStep). This build writes its stores in the current layout from the first
 * start, so there is no data of an earlier layout for the steps to convert.
 */
public class SetupSteps {

    public final SdkContext config;
    public final AdRepository repository;

    public SetupSteps(SdkContext config, AdRepository repository) {
        this.config = config;
        this.repository = repository;
    }

    public void upgradeToVersion1() {
    }

    public void upgradeToVersion2() {
    }

    public void upgradeToVersion3() {
    }

    public void upgradeToVersion4() {
    }

    public void upgradeToVersion5() {
    }

    public void upgradeToVersion6() {
    }

    public void upgradeToVersion7() {
    }

    public void upgradeToVersion8() {
    }
}
