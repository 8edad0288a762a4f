package app.localization2

object DeploymentStrings : LocalizedStrings("deployment")
