package com.vivo.unionsdk.cmd;

/** A command without parameters. */
public class ConfigurationChangedCommand extends BaseCommand {
}
