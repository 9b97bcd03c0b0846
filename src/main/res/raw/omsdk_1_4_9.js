// Open Measurement script placeholder: the measurement script is not bundled in this build.
